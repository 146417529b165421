/*
 * Builds a graph of map-to-map connections and then moves the player one map at a time along a
 * path to a chosen map. The constructor fills the static tables: chain rows per region, picker id
 * lists, NPC-menu links and exit coordinates per map, and it also builds the picker menus.
 * startTravel clears the graph, records the target and sets needsPlan. Each later update() call
 * first may use an inventory item and read chat lines as extra links, then rebuilds the edges from
 * the tables, runs findPath, and on later ticks executes the edge from the current map to the next
 * map of the path. The shared state is edges, path, pathIndex and the travel flags, and a timer
 * set by setWait makes update return early until the wait has passed.
 */
package chien;

import selnerix.BackgroundRenderer;
import selnerix.SkillInfoAccess;
import selnerix.GameActions;
import selnerix.ServerRequests;
import selnerix.PlayerAccess;
import selnerix.ScreenMenu;
import selnerix.InputHolder;
import selnerix.NumberParser;
import selnerix.ValueChecker;

import main.Game;

import app.login.LockedVector;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * A singleton that the picker menus call back through handle with code 13 (choose a region) and
 * code 14 (choose a map), and whose update must be called repeatedly for a trip to progress.
 */
public class MapTravel implements EventHandler {
    public static MapTravel instance = null;
    public static int mapIndex = -1;
    public static MapTravel getInstance() {
        // Creates the object on the first call and returns the same object afterwards; the static
        // field regionNamesCopy already triggers this during class initialization.
        return instance == null ? (instance = new MapTravel()) : instance;
    }
    /**
     * Only the first argument's threshold of 60 chooses the branch: below 60 the result is 15
     * whatever left is. Otherwise it is left + 30, capped at getMapWidth() - 15 once left is
     * within 60 of the limit. Example with limit 1680: left 1224 gives 1254, left 1656 gives 1665.
     */
    public int exitX(int right, int left) {
        return right >= 60?(left > ScreenMenu.getMapWidth() - 60 ? ScreenMenu.getMapWidth() - 15 : left +30) : 15;
    }
    /**
     * Same formula as exitX, applied to the mob's x and y.
     */
    public int exitX(Mob mob) {
        return mob.x >= 60?(mob.y > ScreenMenu.getMapWidth() - 60?ScreenMenu.getMapWidth() - 15: mob.y + 30) :15;
    }
    /**
     * Outgoing edges per map id. Kind 0 walks to an exit, kind 1 talks to an NPC with {npc id,
     * menu option}, and kind 2 uses an item and picks a chat line. startTravel clears this table
     * and the planning step in update refills it. The same pair can be added twice, because ids
     * such as 29 appear in more than one row of group1.
     */
    private Hashtable<Integer, ArrayList<IntArrayEntry>> edges = new Hashtable<Integer, ArrayList<IntArrayEntry>>();
    /**
     * Map ids from the current map to the destination. It is null from startTravel until update
     * plans, and execute may insert extra ids into it while travelling.
     */
    private ArrayList<Integer> path = new ArrayList<Integer>();
    /**
     * Reading getInstance here builds the singleton during class initialization. The field holds
     * the same array object as regionNames, not a copy of it.
     */
    public static String[] regionNamesCopy = getInstance().regionNames;
    /**
     * The index is the map id; buildMenuGroups labels menu rows with placeNames[mapId] and
     * placeIndex maps chat text back to an index. Several names repeat, for example the text at
     * 24, 25 and 26, and placeIndex then always answers with the lowest of those indices.
     */
    public String[] placeNames = new String[]{
            "Làng Aru ", "Đồi hoa cúc ", "Thung lũng tre ", "Rừng nấm ", "Rừng xương ",
            "Đảo Kamê ", "Đông Karin ", "Làng Mori ", "Đồi nấm tím ", "Thị trấn Moori ",
            "Thung lũng Namếc ", "Thung lũng Maima ", "Vực maima ", "Đảo Guru ", "Làng Kakarot ",
            "Đồi hoang ", "Làng Plant ", "Rừng nguyên sinh ", "Rừng thông Xayda ", "Thành phố Vegeta ",
            "Vách núi đen ", "Nhà Gôhan ", "Nhà Moori ", "Nhà Broly ", "Trạm tàu vũ trụ ",
            "Trạm tàu vũ trụ ", "Trạm tàu vũ trụ ", "Rừng Bamboo ", "Rừng dương xỉ ", "Nam Kamê ",
            "Đảo Bulông ", "Núi hoa vàng ", "Núi hoa tím ", "Nam Guru ", "Đông Nam Guru ",
            "Rừng cọ ", "Rừng đá ", "Thung lũng đen ", "Bờ vực đen ", "Vách núi Aru ",
            "Vách núi Moori ", "Vực Plant ", "Vách núi Aru ", "Vách núi Moori ", "Vách núi Kakarot ",
            "Thần điện ", "Tháp Karin ", "Rừng Karin ", "Hành tinh Kaio ", "Phòng tập thời gian ",
            "Thánh địa Kaio ", "Đấu trường ", "Đại hội võ thuật ",
            "Tường thành 1 ", "Tầng 3 ", "Tầng 1 ", "Tầng 2 ", "Tầng 4 ",
            "Tường thành 2 ", "Tường thành 3 ",
            "Trại độc nhãn 1 ", "Trại độc nhãn 2 ", "Trại độc nhãn 3 ",
            "Trại lính Fide ", "Núi dây leo ", "Núi cây quỷ ",
            "Trại qủy già ",
            "Vực chết ", "Thung lũng Nappa ", "Vực cấm ",
            "Núi Appule ", "Căn cứ Raspberry ", "Thung lũng Raspberry ", "Thung lũng chết ",
            "Đồi cây Fide ", "Khe núi tử thần ",
            "Núi đá ", "Rừng đá ", "Lãnh  địa Fize ",
            "Núi khỉ đỏ ", "Núi khỉ vàng ", "Hang quỷ chim ", "Núi khỉ đen ", "Hang khỉ đen ",
            "Siêu Thị ", "Hành tinh M-2 ", "Hành tinh Polaris ", "Hành tinh Cretaceous ",
            "Hành tinh Monmaasu ", "Hành tinh Rudeeze ", "Hành tinh Gelbo ", "Hành tinh Tigere ",
            "Thành phố phía đông ", "Thành phố phía nam ",
            "Đảo Balê ",
            "95 ", "Cao nguyên ", "Thành phố phía bắc ", "Ngọn núi phía bắc ",
            "Thung lũng phía bắc ", "Thị trấn Ginder ",
            "101 ", "Nhà Bunma ", "Võ đài Xên bọ hung ", "Sân sau siêu thị ", "Cánh đồng tuyết ",
            "Rừng tuyết ", "Núi tuyết ", "Dòng sông băng ", "Rừng băng ", "Hang băng ",
            "Đông Nam Karin ", "Võ đài Hạt Mít ", "Đại hội võ thuật ", "Cổng phi thuyền ",
            "Phòng chờ ", "Thánh địa Kaio ", "Cửa Ải 1 ", "Cửa Ải 2 ", "Cửa Ải 3 ",
            "Phòng chỉ huy ", "Đấu trường ",
            "Ngũ Hành Sơn ", "Ngũ Hành Sơn ", "Ngũ Hành Sơn ",
            "Võ đài Bang ", "Thành phố Santa ",
            "Cổng phi thuyền ", "Bụng Mabư ",
            "Đại hội võ thuật ", "Đại hội võ thuật Vũ Trụ ", "Hành Tinh Yardart ",
            "Hành Tinh Yardart 2 ", "Hành Tinh Yardart 3 ", "Đại hội võ thuật Vũ Trụ 6-7 ",
            "Động hải tặc ", "Hang Bạch Tuộc ", "Động kho báu ",
            "Cảng hải tặc ",
            "Hành tinh Potaufeu ", "Hang động Potaufeu ", "Con đường rắn độc ",
            "Con đường rắn độc ", "Con đường rắn độc ",
            "Hoang mạc ", "Võ Đài Siêu Cấp ", "Tây Karin ", "Sa mạc ",
            "Lâu đài Lychee ", "Thành phố Santa ", "Lôi Đài ",
            "Hành tinh bóng tối ", "Vùng đất băng giá ",
            "Lãnh địa bang hội ",
            "Hành tinh Bill ",
            "Hành tinh ngục tù ",
            "Tây thánh địa ", "Đông thánh Địa ", "Bắc thánh địa ", "Nam thánh Địa "
    };
    /**
     * Creates the list for a key on first use and appends without checking for an existing edge to
     * the same target, so repeated calls give duplicate edges.
     */
    private void addEdge(int key, int target, int kind, int[] extra) {
        if (!edges.containsKey(key))
            edges.put(key, new ArrayList<IntArrayEntry>());
        IntArrayEntry entry = new IntArrayEntry(target, kind, extra);
        edges.get(key).add(entry);
    }
    /**
     * The order of filling matters: buildMenuGroups at the end reads groupsList, menuIds and
     * placeNames, and index g of groupsList, menuIds and menuGroups must all refer to the same
     * region.
     */
    public MapTravel() {
        // Each row is a chain; linkGroup joins every id to the ids before and after it in both
        // directions. For example, {0x1, 0x2f} gives 1 to 47 and 47 to 1, and the first row chains
        // 42, 0, 1 up to 6.
        group1.add(new int[] {0x2a, 0, 1, 2, 3, 4, 5, 6});
        group1.add(new int[] {0x3, 0x1b, 0x1c, 0x1d, 0x1e});
        group1.add(new int[] {0x1, 0x2f});
        group1.add(new int[] {0x2, 0x18});
        group1.add(new int[] {0x5, 0x1d});
        // The second region's rows follow the same layout as group1: one main chain and shorter
        // rows that add branch maps.
        group2.add(new int[] {0x2b, 0x7, 0x8, 0x9, 0xb, 0xc, 0xd, 0xa});
        group2.add(new int[] {0xb, 0x1f, 0x20, 0x21, 0x22});
        group2.add(new int[] {0xd, 0x21});
        group2.add(new int[] {0x9, 0x19});
        group3.add(new int[] { 0x2c, 0xe, 0xf, 0x10, 0x11, 0x12, 0x14, 0x13});
        group3.add(new int[] { 0x11, 0x23, 0x24, 0x25, 0x26});
        group3.add(new int[] { 0x14, 0x25});
        group3.add(new int[] { 0x10, 0x1a});
        // A single long chain: each map listed is reachable only through its neighbours in this
        // order, plus the extra 0x50 to 0x69 branch below.
        group4.add(new int[] { 0x44, 0x45, 0x46, 0x47, 0x48, 0x40, 0x41, 0x3f, 0x42, 0x43, 0x49, 0x4a, 0x4b, 0x4c, 0x4d, 0x51, 0x52, 0x53, 0x4f, 0x50});
        group4.add(new int[] { 0x50, 0x69});
        group5.add(new int[] { 0x66, 0x5c, 0x5d, 0x5e, 0x60, 0x61, 0x62, 0x63, 0x64, 0x67});
        // The several short rows add cross links between the same few maps on top of the main
        // chain, so a map such as 0x6d gets neighbours 0x6c, 0x69 and 0x6a.
        group6.add(new int[] { 0x6d, 0x6c, 0x6b, 0x6e, 0x6a});
        group6.add(new int[] { 0x6d, 0x69});
        group6.add(new int[] { 0x6d, 0x6a});
        group6.add(new int[] { 0x6a, 0x6b});
        group6.add(new int[] { 0x6c, 0x69});
        group7.add(new int[] { 0x83, 0x84, 0x85});
        // The insertion order fixes the region index: position g here matches regionNames[g] in
        // showRegions and menuIds.get(g) in buildMenuGroups.
        groupsList.add(group1);groupsList.add(group2);groupsList.add(group3);groupsList.add(group4);groupsList.add(group5);groupsList.add(group6);groupsList.add(group7);
        // These lists only decide what the picker shows for each region, and they create no edges.
        // Some ids, such as 0x15 (21) here or 0x34 and 0x54 in the third list, are not in any
        // chain row and become reachable only through addTravelEdges or extraLinks.
        menuIds.add(new int[] { 0x2a, 0x15, 0, 1, 2, 3, 4, 5, 6, 0x1b, 0x1c, 0x1d, 0x1e, 0x2f, 0x18});
        menuIds.add(new int[] { 0x2b, 0x16, 0x7, 0x8, 0x9, 0xb, 0xc, 0xd, 0xa, 0x1f, 0x20, 0x21, 0x22, 0x19});
        menuIds.add(new int[] { 0x2c, 0x17, 0xe, 0xf, 0x10, 0x11, 0x12, 0x14, 0x13, 0x23, 0x24, 0x25, 0x26, 0x1a, 0x34, 0x54});
        menuIds.add(new int[] { 0x44, 0x45, 0x46, 0x47, 0x48, 0x40, 0x41, 0x3f, 0x42, 0x43, 0x49, 0x4a, 0x4b, 0x4c, 0x4d, 0x51, 0x52, 0x53, 0x4f, 0x50});
        menuIds.add(new int[] { 0x66, 0x5c, 0x5d, 0x5e, 0x60, 0x61, 0x62, 0x63, 0x64, 0x67});
        menuIds.add(new int[] { 0x6d, 0x6c, 0x6b, 0x6e, 0x6a, 0x69});
        menuIds.add(new int[] { 0x83, 0x84, 0x85});
        // Each row becomes a kind-1 edge in addExtraEdges. For example, this row gives an edge
        // from map 24 to map 25 that selects NPC 10 and menu option 0.
        extraLinks.add(new int[] { 0x18, 0x19, 0xa, 0});
        extraLinks.add(new int[] { 0x18, 0x1a, 0xa, 1});
        extraLinks.add(new int[] { 0x18, 0x54, 0xa, 2});
        extraLinks.add(new int[] { 0x19, 0x18, 0xb, 0});
        extraLinks.add(new int[] { 0x19, 0x1a, 0xb, 1});
        extraLinks.add(new int[] { 0x19, 0x54, 0xa, 2});
        extraLinks.add(new int[] { 0x1a, 0x18, 0xc, 0});
        extraLinks.add(new int[] { 0x1a, 0x19, 0xc, 1});
        extraLinks.add(new int[] { 0x1a, 0x54, 0xc, 2});
        extraLinks.add(new int[] { 0x44, 0x13, 0xc, 0});
        extraLinks.add(new int[] { 0x13, 0x44, 0xc, 1});
        extraLinks.add(new int[] { 0x13, 0x6d, 0xc, 0});
        // Maps 27, 28 and 29 each link to 102 through NPC 38. These are the start maps that
        // hasGate looks for, and execute picks the option for that NPC by label instead of the
        // stored option 1.
        extraLinks.add(new int[] { 0x1b, 0x66, 0x26, 1});
        extraLinks.add(new int[] { 0x1c, 0x66, 0x26, 1});
        extraLinks.add(new int[] { 0x1d, 0x66, 0x26, 1});
        extraLinks.add(new int[] { 0x66, 0x18, 0x26, 1});
        // A pair of rows linking 0x50 and 0x83 both ways through NPC 60, joining the fourth and
        // seventh regions.
        extraLinks.add(new int[] { 0x50, 0x83, 0x3c, 0});
        extraLinks.add(new int[] { 0x83, 0x50, 0x3c, 0});
        // The exit entries for map 0. They are keyed in travelInfo by the map the player stands
        // on, and execute finds the one whose mapId equals the next map of the path.
        ArrayList<FiveInts> info0 = new ArrayList<FiveInts>();
        info0.add(new FiveInts(1, 1248, 1224, 432, 408));
        info0.add(new FiveInts(21, 360, 288, 432, 408));
        info0.add(new FiveInts(42, 24, 0, 432, 408));
        travelInfo.put(0, info0);
        ArrayList<FiveInts> info1 = new ArrayList<FiveInts>();
        info1.add(new FiveInts(0, 24, 0, 384, 360));
        info1.add(new FiveInts(2, 1536, 1512, 360, 336));
        info1.add(new FiveInts(47, 1272, 1200, 360, 336));
        travelInfo.put(1, info1);
        ArrayList<FiveInts> info2 = new ArrayList<FiveInts>();
        info2.add(new FiveInts(1, 24, 0, 360, 336));
        info2.add(new FiveInts(3, 1248, 1224, 288, 264));
        info2.add(new FiveInts(24, 624, 552, 384, 360));
        travelInfo.put(2, info2);
        ArrayList<FiveInts> info3 = new ArrayList<FiveInts>();
        info3.add(new FiveInts(2, 24, 0, 408, 384));
        info3.add(new FiveInts(4, 1632, 1608, 336, 312));
        info3.add(new FiveInts(27, 1416, 1344, 336, 312));
        travelInfo.put(3, info3);
        ArrayList<FiveInts> info4 = new ArrayList<FiveInts>();
        info4.add(new FiveInts(3, 24, 0, 312, 288));
        info4.add(new FiveInts(5, 1632, 1608, 336, 312));
        travelInfo.put(4, info4);
        ArrayList<FiveInts> info5 = new ArrayList<FiveInts>();
        info5.add(new FiveInts(4, 24, 0, 288, 264));
        info5.add(new FiveInts(6, 1728, 1704, 288, 264));
        info5.add(new FiveInts(29, 864, 792, 408, 384));
        travelInfo.put(5, info5);
        ArrayList<FiveInts> info6 = new ArrayList<FiveInts>();
        info6.add(new FiveInts(5, 24, 0, 336, 312));
        travelInfo.put(6, info6);
        ArrayList<FiveInts> info7 = new ArrayList<FiveInts>();
        info7.add(new FiveInts(8, 1248, 1224, 432, 408));
        info7.add(new FiveInts(22, 456, 384, 432, 408));
        info7.add(new FiveInts(43, 24, 0, 408, 384));
        travelInfo.put(7, info7);
        ArrayList<FiveInts> info8 = new ArrayList<FiveInts>();
        info8.add(new FiveInts(7, 24, 0, 432, 408));
        info8.add(new FiveInts(9, 1248, 1224, 408, 384));
        travelInfo.put(8, info8);
        ArrayList<FiveInts> info9 = new ArrayList<FiveInts>();
        info9.add(new FiveInts(8, 24, 0, 216, 192));
        info9.add(new FiveInts(11, 1248, 1224, 264, 240));
        info9.add(new FiveInts(25, 768, 696, 456, 432));
        travelInfo.put(9, info9);
        ArrayList<FiveInts> info10 = new ArrayList<FiveInts>();
        info10.add(new FiveInts(13, 24, 0, 288, 264));
        travelInfo.put(10, info10);
        ArrayList<FiveInts> info11 = new ArrayList<FiveInts>();
        info11.add(new FiveInts(9, 24, 0, 384, 360));
        info11.add(new FiveInts(12, 1584, 1560, 312, 288));
        info11.add(new FiveInts(31, 1320, 1248, 384, 360));
        travelInfo.put(11, info11);
        ArrayList<FiveInts> info12 = new ArrayList<FiveInts>();
        info12.add(new FiveInts(11, 24, 0, 408, 384));
        info12.add(new FiveInts(13, 1584, 1560, 384, 360));
        travelInfo.put(12, info12);
        ArrayList<FiveInts> info13 = new ArrayList<FiveInts>();
        info13.add(new FiveInts(12, 24, 0, 264, 240));
        info13.add(new FiveInts(10, 1728, 1704, 336, 312));
        info13.add(new FiveInts(33, 528, 456, 384, 360));
        travelInfo.put(13, info13);
        ArrayList<FiveInts> info14 = new ArrayList<FiveInts>();
        info14.add(new FiveInts(15, 1248, 1224, 408, 384));
        info14.add(new FiveInts(23, 576, 504, 408, 384));
        info14.add(new FiveInts(44, 24, 0, 408, 384));
        travelInfo.put(14, info14);
        ArrayList<FiveInts> info15 = new ArrayList<FiveInts>();
        info15.add(new FiveInts(14, 24, 0, 408, 384));
        info15.add(new FiveInts(16, 1248, 1224, 264, 240));
        travelInfo.put(15, info15);
        ArrayList<FiveInts> info16 = new ArrayList<FiveInts>();
        info16.add(new FiveInts(15, 24, 0, 288, 264));
        info16.add(new FiveInts(17, 1248, 1224, 240, 216));
        info16.add(new FiveInts(26, 264, 192, 288, 264));
        travelInfo.put(16, info16);
        ArrayList<FiveInts> info17 = new ArrayList<FiveInts>();
        info17.add(new FiveInts(16, 24, 0, 312, 288));
        info17.add(new FiveInts(18, 1584, 1560, 312, 288));
        info17.add(new FiveInts(35, 1392, 1320, 312, 288));
        travelInfo.put(17, info17);
        ArrayList<FiveInts> info18 = new ArrayList<FiveInts>();
        info18.add(new FiveInts(17, 24, 0, 408, 384));
        info18.add(new FiveInts(20, 1584, 1560, 432, 408));
        travelInfo.put(18, info18);
        ArrayList<FiveInts> info19 = new ArrayList<FiveInts>();
        info19.add(new FiveInts(20, 24, 0, 360, 336));
        travelInfo.put(19, info19);
        ArrayList<FiveInts> info20 = new ArrayList<FiveInts>();
        info20.add(new FiveInts(18, 24, 0, 288, 264));
        info20.add(new FiveInts(19, 1680, 1656, 288, 264));
        info20.add(new FiveInts(37, 1272, 1200, 360, 336));
        travelInfo.put(20, info20);
        ArrayList<FiveInts> info21 = new ArrayList<FiveInts>();
        info21.add(new FiveInts(0, 528, 456, 336, 312));
        travelInfo.put(21, info21);
        ArrayList<FiveInts> info22 = new ArrayList<FiveInts>();
        info22.add(new FiveInts(7, 240, 168, 336, 312));
        info22.add(new FiveInts(0, 24, 0, 336, 312));
        travelInfo.put(22, info22);
        ArrayList<FiveInts> info23 = new ArrayList<FiveInts>();
        info23.add(new FiveInts(14, 504, 432, 336, 312));
        info23.add(new FiveInts(0, 24, 0, 336, 312));
        travelInfo.put(23, info23);
        ArrayList<FiveInts> info24 = new ArrayList<FiveInts>();
        info24.add(new FiveInts(2, 264, 192, 336, 312));
        travelInfo.put(24, info24);
        ArrayList<FiveInts> info25 = new ArrayList<FiveInts>();
        info25.add(new FiveInts(9, 264, 192, 336, 312));
        travelInfo.put(25, info25);
        ArrayList<FiveInts> info26 = new ArrayList<FiveInts>();
        info26.add(new FiveInts(16, 432, 360, 336, 312));
        travelInfo.put(26, info26);
        ArrayList<FiveInts> info27 = new ArrayList<FiveInts>();
        info27.add(new FiveInts(3, 24, 0, 192, 168));
        info27.add(new FiveInts(28, 1800, 1776, 336, 312));
        info27.add(new FiveInts(0, 1584, 1416, 504, 480));
        travelInfo.put(27, info27);
        ArrayList<FiveInts> info28 = new ArrayList<FiveInts>();
        info28.add(new FiveInts(27, 24, 0, 360, 336));
        info28.add(new FiveInts(29, 1440, 1416, 168, 144));
        travelInfo.put(28, info28);
        ArrayList<FiveInts> info29 = new ArrayList<FiveInts>();
        info29.add(new FiveInts(28, 24, 0, 168, 144));
        info29.add(new FiveInts(30, 1560, 1536, 360, 336));
        info29.add(new FiveInts(5, 768, 696, 360, 336));
        travelInfo.put(29, info29);
        ArrayList<FiveInts> info30 = new ArrayList<FiveInts>();
        info30.add(new FiveInts(29, 24, 0, 312, 288));
        travelInfo.put(30, info30);
        ArrayList<FiveInts> info31 = new ArrayList<FiveInts>();
        info31.add(new FiveInts(11, 24, 0, 240, 216));
        info31.add(new FiveInts(32, 1320, 1296, 384, 360));
        travelInfo.put(31, info31);
        ArrayList<FiveInts> info32 = new ArrayList<FiveInts>();
        info32.add(new FiveInts(31, 24, 0, 432, 408));
        info32.add(new FiveInts(33, 1320, 1296, 288, 264));
        travelInfo.put(32, info32);
        ArrayList<FiveInts> info33 = new ArrayList<FiveInts>();
        info33.add(new FiveInts(32, 24, 0, 216, 192));
        info33.add(new FiveInts(13, 696, 624, 360, 336));
        info33.add(new FiveInts(34, 1680, 1656, 360, 336));
        travelInfo.put(33, info33);
        ArrayList<FiveInts> info34 = new ArrayList<FiveInts>();
        info34.add(new FiveInts(33, 24, 0, 312, 288));
        travelInfo.put(34, info34);
        ArrayList<FiveInts> info35 = new ArrayList<FiveInts>();
        info35.add(new FiveInts(17, 24, 0, 216, 192));
        info35.add(new FiveInts(36, 1320, 1296, 336, 312));
        travelInfo.put(35, info35);
        ArrayList<FiveInts> info36 = new ArrayList<FiveInts>();
        info36.add(new FiveInts(35, 24, 0, 456, 432));
        info36.add(new FiveInts(37, 1320, 1296, 168, 144));
        travelInfo.put(36, info36);
        ArrayList<FiveInts> info37 = new ArrayList<FiveInts>();
        info37.add(new FiveInts(20, 768, 696, 384, 360));
        info37.add(new FiveInts(38, 1536, 1512, 216, 192));
        info37.add(new FiveInts(36, 24, 0, 192, 168));
        travelInfo.put(37, info37);
        ArrayList<FiveInts> info38 = new ArrayList<FiveInts>();
        info38.add(new FiveInts(37, 24, 0, 456, 432));
        travelInfo.put(38, info38);
        ArrayList<FiveInts> info39 = new ArrayList<FiveInts>();
        info39.add(new FiveInts(21, 768, 744, 384, 360));
        travelInfo.put(39, info39);
        ArrayList<FiveInts> info40 = new ArrayList<FiveInts>();
        info40.add(new FiveInts(22, 768, 744, 384, 360));
        travelInfo.put(40, info40);
        ArrayList<FiveInts> info41 = new ArrayList<FiveInts>();
        info41.add(new FiveInts(23, 768, 744, 384, 360));
        travelInfo.put(41, info41);
        ArrayList<FiveInts> info42 = new ArrayList<FiveInts>();
        info42.add(new FiveInts(0, 1440, 1416, 432, 408));
        travelInfo.put(42, info42);
        ArrayList<FiveInts> info43 = new ArrayList<FiveInts>();
        info43.add(new FiveInts(7, 1440, 1416, 432, 408));
        travelInfo.put(43, info43);
        ArrayList<FiveInts> info44 = new ArrayList<FiveInts>();
        info44.add(new FiveInts(14, 1440, 1416, 432, 408));
        info44.add(new FiveInts(52, 1008, 936, 432, 408));
        travelInfo.put(44, info44);
        ArrayList<FiveInts> info45 = new ArrayList<FiveInts>();
        // Three entries of map 45 share the same neighbour 46. findInfo returns the first match,
        // so a kind-0 step from 45 to 46 always uses this first entry.
        info45.add(new FiveInts(46, 696, 24, 576, 552));
        info45.add(new FiveInts(46, 720, 696, 288, 264));
        info45.add(new FiveInts(46, 720, 696, 240, 216));
        travelInfo.put(45, info45);
        ArrayList<FiveInts> info46 = new ArrayList<FiveInts>();
        info46.add(new FiveInts(45, 432, 288, 120, 0));
        info46.add(new FiveInts(47, 696, 24, 576, 552));
        travelInfo.put(46, info46);
        ArrayList<FiveInts> info47 = new ArrayList<FiveInts>();
        info47.add(new FiveInts(46, 672, 552, 120, 0));
        info47.add(new FiveInts(1, 24, 0, 336, 312));
        info47.add(new FiveInts(111, 960, 936, 336, 312));
        travelInfo.put(47, info47);
        // Not every map id has entries, for example 48, 50 and 51. A kind-0 step from a map
        // without entries makes findInfo fail on a null list, and execute's catch ends that step
        // without moving.
        ArrayList<FiveInts> info49 = new ArrayList<FiveInts>();
        info49.add(new FiveInts(45, 24, 0, 456, 432));
        info49.add(new FiveInts(45, 1200, 1176, 456, 432));
        travelInfo.put(49, info49);
        ArrayList<FiveInts> info52 = new ArrayList<FiveInts>();
        info52.add(new FiveInts(44, 648, 576, 336, 312));
        travelInfo.put(52, info52);
        ArrayList<FiveInts> info53 = new ArrayList<FiveInts>();
        info53.add(new FiveInts(58, 1680, 1656, 432, 408));
        info53.add(new FiveInts(27, 24, 0, 432, 408));
        travelInfo.put(53, info53);
        ArrayList<FiveInts> info54 = new ArrayList<FiveInts>();
        info54.add(new FiveInts(57, 1344, 1272, 312, 288));
        info54.add(new FiveInts(56, 168, 96, 312, 288));
        travelInfo.put(54, info54);
        ArrayList<FiveInts> info55 = new ArrayList<FiveInts>();
        info55.add(new FiveInts(56, 1560, 1488, 312, 288));
        info55.add(new FiveInts(62, 24, 0, 312, 288));
        travelInfo.put(55, info55);
        ArrayList<FiveInts> info56 = new ArrayList<FiveInts>();
        info56.add(new FiveInts(55, 1560, 1488, 312, 288));
        info56.add(new FiveInts(54, 144, 72, 312, 288));
        travelInfo.put(56, info56);
        ArrayList<FiveInts> info57 = new ArrayList<FiveInts>();
        info57.add(new FiveInts(54, 1560, 1488, 312, 288));
        travelInfo.put(57, info57);
        ArrayList<FiveInts> info58 = new ArrayList<FiveInts>();
        info58.add(new FiveInts(53, 24, 0, 432, 408));
        info58.add(new FiveInts(59, 1680, 1656, 264, 240));
        travelInfo.put(58, info58);
        ArrayList<FiveInts> info59 = new ArrayList<FiveInts>();
        info59.add(new FiveInts(58, 24, 0, 240, 216));
        info59.add(new FiveInts(60, 1680, 1656, 312, 288));
        travelInfo.put(59, info59);
        ArrayList<FiveInts> info60 = new ArrayList<FiveInts>();
        info60.add(new FiveInts(61, 1680, 1656, 384, 360));
        info60.add(new FiveInts(59, 24, 0, 384, 360));
        travelInfo.put(60, info60);
        ArrayList<FiveInts> info61 = new ArrayList<FiveInts>();
        info61.add(new FiveInts(60, 24, 0, 384, 360));
        info61.add(new FiveInts(62, 1680, 1656, 384, 360));
        travelInfo.put(61, info61);
        ArrayList<FiveInts> info62 = new ArrayList<FiveInts>();
        info62.add(new FiveInts(61, 24, 0, 384, 360));
        info62.add(new FiveInts(55, 1440, 1368, 384, 360));
        travelInfo.put(62, info62);
        ArrayList<FiveInts> info63 = new ArrayList<FiveInts>();
        info63.add(new FiveInts(65, 1200, 1176, 816, 792));
        info63.add(new FiveInts(66, 24, 0, 336, 312));
        travelInfo.put(63, info63);
        ArrayList<FiveInts> info64 = new ArrayList<FiveInts>();
        info64.add(new FiveInts(65, 24, 0, 312, 288));
        info64.add(new FiveInts(72, 1680, 1656, 312, 288));
        travelInfo.put(64, info64);
        ArrayList<FiveInts> info65 = new ArrayList<FiveInts>();
        info65.add(new FiveInts(64, 1680, 1656, 312, 288));
        info65.add(new FiveInts(63, 24, 0, 312, 288));
        travelInfo.put(65, info65);
        ArrayList<FiveInts> info66 = new ArrayList<FiveInts>();
        info66.add(new FiveInts(63, 1680, 1656, 360, 336));
        info66.add(new FiveInts(67, 24, 0, 360, 336));
        travelInfo.put(66, info66);
        ArrayList<FiveInts> info67 = new ArrayList<FiveInts>();
        info67.add(new FiveInts(66, 1200, 1176, 720, 696));
        info67.add(new FiveInts(73, 24, 0, 336, 312));
        travelInfo.put(67, info67);
        ArrayList<FiveInts> info68 = new ArrayList<FiveInts>();
        info68.add(new FiveInts(69, 1680, 1656, 408, 384));
        travelInfo.put(68, info68);
        ArrayList<FiveInts> info69 = new ArrayList<FiveInts>();
        info69.add(new FiveInts(68, 24, 0, 192, 168));
        info69.add(new FiveInts(70, 1680, 1656, 408, 384));
        travelInfo.put(69, info69);
        ArrayList<FiveInts> info70 = new ArrayList<FiveInts>();
        info70.add(new FiveInts(69, 24, 0, 696, 672));
        info70.add(new FiveInts(71, 24, 0, 192, 168));
        travelInfo.put(70, info70);
        ArrayList<FiveInts> info71 = new ArrayList<FiveInts>();
        info71.add(new FiveInts(70, 1080, 1056, 1080, 1056));
        info71.add(new FiveInts(72, 24, 0, 1056, 1032));
        travelInfo.put(71, info71);
        ArrayList<FiveInts> info72 = new ArrayList<FiveInts>();
        info72.add(new FiveInts(71, 1680, 1656, 312, 288));
        info72.add(new FiveInts(64, 24, 0, 312, 288));
        travelInfo.put(72, info72);
        ArrayList<FiveInts> info73 = new ArrayList<FiveInts>();
        info73.add(new FiveInts(74, 1104, 1080, 168, 144));
        info73.add(new FiveInts(67, 1104, 1080, 504, 480));
        travelInfo.put(73, info73);
        ArrayList<FiveInts> info74 = new ArrayList<FiveInts>();
        info74.add(new FiveInts(73, 24, 0, 336, 312));
        info74.add(new FiveInts(75, 1680, 1656, 336, 312));
        travelInfo.put(74, info74);
        ArrayList<FiveInts> info75 = new ArrayList<FiveInts>();
        info75.add(new FiveInts(74, 24, 0, 336, 312));
        info75.add(new FiveInts(76, 1680, 1656, 336, 312));
        travelInfo.put(75, info75);
        ArrayList<FiveInts> info76 = new ArrayList<FiveInts>();
        info76.add(new FiveInts(75, 24, 0, 336, 312));
        info76.add(new FiveInts(77, 1680, 1656, 336, 312));
        travelInfo.put(76, info76);
        ArrayList<FiveInts> info77 = new ArrayList<FiveInts>();
        info77.add(new FiveInts(76, 24, 0, 216, 192));
        info77.add(new FiveInts(81, 1680, 1656, 216, 192));
        travelInfo.put(77, info77);
        ArrayList<FiveInts> info79 = new ArrayList<FiveInts>();
        info79.add(new FiveInts(83, 24, 0, 360, 336));
        info79.add(new FiveInts(80, 1680, 1656, 360, 336));
        travelInfo.put(79, info79);
        ArrayList<FiveInts> info80 = new ArrayList<FiveInts>();
        info80.add(new FiveInts(79, 24, 0, 144, 120));
        info80.add(new FiveInts(105, 1680, 1656, 144, 120));
        travelInfo.put(80, info80);
        ArrayList<FiveInts> info81 = new ArrayList<FiveInts>();
        info81.add(new FiveInts(82, 1440, 1416, 336, 312));
        info81.add(new FiveInts(77, 24, 0, 336, 312));
        travelInfo.put(81, info81);
        ArrayList<FiveInts> info82 = new ArrayList<FiveInts>();
        info82.add(new FiveInts(81, 24, 0, 384, 360));
        info82.add(new FiveInts(83, 1680, 1656, 384, 360));
        travelInfo.put(82, info82);
        ArrayList<FiveInts> info83 = new ArrayList<FiveInts>();
        info83.add(new FiveInts(82, 24, 0, 336, 312));
        info83.add(new FiveInts(79, 1680, 1656, 336, 312));
        travelInfo.put(83, info83);
        ArrayList<FiveInts> info84 = new ArrayList<FiveInts>();
        info84.add(new FiveInts(104, 960, 936, 336, 312));
        travelInfo.put(84, info84);
        ArrayList<FiveInts> info92 = new ArrayList<FiveInts>();
        info92.add(new FiveInts(93, 1440, 1416, 360, 336));
        info92.add(new FiveInts(102, 24, 0, 360, 336));
        travelInfo.put(92, info92);
        ArrayList<FiveInts> info93 = new ArrayList<FiveInts>();
        info93.add(new FiveInts(92, 24, 0, 360, 336));
        info93.add(new FiveInts(94, 1680, 1656, 288, 264));
        travelInfo.put(93, info93);
        ArrayList<FiveInts> info94 = new ArrayList<FiveInts>();
        info94.add(new FiveInts(93, 24, 0, 384, 360));
        info94.add(new FiveInts(96, 1680, 1656, 384, 360));
        travelInfo.put(94, info94);
        ArrayList<FiveInts> info96 = new ArrayList<FiveInts>();
        info96.add(new FiveInts(94, 24, 0, 144, 120));
        info96.add(new FiveInts(97, 1680, 1656, 168, 144));
        travelInfo.put(96, info96);
        ArrayList<FiveInts> info97 = new ArrayList<FiveInts>();
        info97.add(new FiveInts(98, 1680, 1656, 384, 360));
        info97.add(new FiveInts(96, 24, 0, 384, 360));
        travelInfo.put(97, info97);
        ArrayList<FiveInts> info98 = new ArrayList<FiveInts>();
        info98.add(new FiveInts(97, 24, 0, 384, 360));
        info98.add(new FiveInts(99, 1680, 1656, 384, 360));
        travelInfo.put(98, info98);
        ArrayList<FiveInts> info99 = new ArrayList<FiveInts>();
        info99.add(new FiveInts(98, 24, 0, 144, 120));
        info99.add(new FiveInts(100, 1680, 1656, 144, 120));
        travelInfo.put(99, info99);
        ArrayList<FiveInts> info100 = new ArrayList<FiveInts>();
        info100.add(new FiveInts(99, 24, 0, 168, 144));
        info100.add(new FiveInts(103, 1680, 1656, 192, 168));
        travelInfo.put(100, info100);
        ArrayList<FiveInts> info102 = new ArrayList<FiveInts>();
        info102.add(new FiveInts(92, 696, 672, 360, 336));
        travelInfo.put(102, info102);
        ArrayList<FiveInts> info103 = new ArrayList<FiveInts>();
        info103.add(new FiveInts(100, 24, 0, 312, 288));
        travelInfo.put(103, info103);
        ArrayList<FiveInts> info104 = new ArrayList<FiveInts>();
        info104.add(new FiveInts(84, 24, 0, 336, 312));
        travelInfo.put(104, info104);
        ArrayList<FiveInts> info105 = new ArrayList<FiveInts>();
        info105.add(new FiveInts(108, 1680, 1656, 192, 168));
        info105.add(new FiveInts(109, 1680, 1656, 408, 384));
        info105.add(new FiveInts(80, 24, 0, 408, 384));
        travelInfo.put(105, info105);
        ArrayList<FiveInts> info106 = new ArrayList<FiveInts>();
        info106.add(new FiveInts(109, 24, 0, 408, 384));
        info106.add(new FiveInts(107, 1680, 1656, 168, 144));
        info106.add(new FiveInts(110, 1680, 1656, 408, 384));
        travelInfo.put(106, info106);
        ArrayList<FiveInts> info107 = new ArrayList<FiveInts>();
        info107.add(new FiveInts(106, 24, 0, 144, 120));
        info107.add(new FiveInts(110, 24, 0, 456, 432));
        info107.add(new FiveInts(108, 912, 888, 696, 672));
        travelInfo.put(107, info107);
        ArrayList<FiveInts> info108 = new ArrayList<FiveInts>();
        info108.add(new FiveInts(107, 720, 696, 696, 672));
        info108.add(new FiveInts(105, 24, 0, 144, 120));
        info108.add(new FiveInts(109, 24, 0, 552, 528));
        travelInfo.put(108, info108);
        ArrayList<FiveInts> info109 = new ArrayList<FiveInts>();
        info109.add(new FiveInts(106, 24, 0, 432, 408));
        info109.add(new FiveInts(105, 24, 0, 168, 144));
        info109.add(new FiveInts(108, 1680, 1656, 432, 408));
        travelInfo.put(109, info109);
        ArrayList<FiveInts> info110 = new ArrayList<FiveInts>();
        info110.add(new FiveInts(107, 1680, 1656, 432, 408));
        info110.add(new FiveInts(106, 1680, 1656, 168, 144));
        travelInfo.put(110, info110);
        ArrayList<FiveInts> info111 = new ArrayList<FiveInts>();
        info111.add(new FiveInts(47, 24, 0, 336, 312));
        travelInfo.put(111, info111);
        ArrayList<FiveInts> info131 = new ArrayList<FiveInts>();
        info131.add(new FiveInts(132, 1440, 1416, 456, 432));
        travelInfo.put(131, info131);
        ArrayList<FiveInts> info132 = new ArrayList<FiveInts>();
        info132.add(new FiveInts(131, 24, 0, 456, 432));
        info132.add(new FiveInts(133, 1440, 1416, 312, 288));
        travelInfo.put(132, info132);
        ArrayList<FiveInts> info133 = new ArrayList<FiveInts>();
        info133.add(new FiveInts(132, 24, 0, 312, 288));
        travelInfo.put(133, info133);
        ArrayList<FiveInts> info135 = new ArrayList<FiveInts>();
        // Many of the maps from 135 onward list only 127 as a neighbour, some of them twice; as
        // with map 45, only the first entry for 127 is ever used.
        info135.add(new FiveInts(127, 1200, 1176, 1032, 1008));
        travelInfo.put(135, info135);
        ArrayList<FiveInts> info136 = new ArrayList<FiveInts>();
        info136.add(new FiveInts(127, 24, 0, 192, 168));
        info136.add(new FiveInts(127, 1440, 1416, 552, 528));
        travelInfo.put(136, info136);
        ArrayList<FiveInts> info137 = new ArrayList<FiveInts>();
        info137.add(new FiveInts(127, 24, 0, 168, 144));
        travelInfo.put(137, info137);
        ArrayList<FiveInts> info138 = new ArrayList<FiveInts>();
        info138.add(new FiveInts(127, 24, 0, 336, 312));
        info138.add(new FiveInts(127, 720, 696, 336, 312));
        travelInfo.put(138, info138);
        ArrayList<FiveInts> info139 = new ArrayList<FiveInts>();
        info139.add(new FiveInts(127, 672, 600, 408, 384));
        travelInfo.put(139, info139);
        ArrayList<FiveInts> info140 = new ArrayList<FiveInts>();
        info140.add(new FiveInts(127, 120, 24, 336, 312));
        travelInfo.put(140, info140);
        ArrayList<FiveInts> info141 = new ArrayList<FiveInts>();
        info141.add(new FiveInts(127, 1200, 1176, 336, 312));
        travelInfo.put(141, info141);
        ArrayList<FiveInts> info142 = new ArrayList<FiveInts>();
        info142.add(new FiveInts(127, 24, 0, 336, 312));
        info142.add(new FiveInts(127, 1200, 1176, 336, 312));
        travelInfo.put(142, info142);
        ArrayList<FiveInts> info143 = new ArrayList<FiveInts>();
        info143.add(new FiveInts(127, 24, 0, 336, 312));
        info143.add(new FiveInts(0, 1200, 1176, 336, 312));
        travelInfo.put(143, info143);
        ArrayList<FiveInts> info144 = new ArrayList<FiveInts>();
        info144.add(new FiveInts(5, 24, 0, 264, 240));
        travelInfo.put(144, info144);
        // Runs once here, so menuGroups has one list per region as soon as the object exists.
        buildMenuGroups();
    }
    /**
     * Adds the links that depend on the player's region r: the first map of that region is r * 7
     * and the home map is r + 21, and these two are joined both ways. Map 84 gets a kind-1 link to
     * station r + 24 through NPC 10, option 0. For r = 1 this gives 7 to 22, 22 to 7, and 84 to
     * 25.
     */
    public void addTravelEdges() {
        // regionOf is read three times for the current player, once for each derived map id.
        int regionStart = PlayerAccess.regionOf(PlayerAccess.currentPlayer()) * 7;
        int home = PlayerAccess.regionOf(PlayerAccess.currentPlayer()) + 21;
        int station = PlayerAccess.regionOf(PlayerAccess.currentPlayer()) + 24;
        addEdge(home, regionStart, 0, null);
        addEdge(regionStart, home, 0, null);
        addEdge(0x54, station, 1, new int[] { 0xa, 0});
    }
    /**
     * Copies columns 2 and 3 of each row into a new extra array, so later changes to an edge's
     * extra do not touch the table.
     */
    public void addExtraEdges() {
        for (int i = 0; i < extraLinks.size(); i++) {
            int[] extra = new int[] {
                 extraLinks.get(i)[2], extraLinks.get(i)[3] };
            addEdge(extraLinks.get(i)[0], extraLinks.get(i)[1], 1, extra);
        }
    }
    /**
     * For row {a, b, c}: i = 0 adds a to b, i = 1 adds b to a and b to c, and i = 2 adds c to b. A
     * row with one id adds nothing.
     */
    private void linkGroup(ArrayList<int[]> rows) {
        for (int r = 0; r < rows.size(); r++) {
            for (int i = 0; i < rows.get(r).length; i++) {
                if (i != 0)
                    addEdge(rows.get(r)[i], rows.get(r)[(i - 1)], 0, null);
                if (i != rows.get(r).length - 1)
                    addEdge(rows.get(r)[i], rows.get(r)[(i + 1)], 0, null);
            }
        }}
    /**
     * One list of (map id, name) pairs per region, used by handle to build the second picker menu.
     */
    public ArrayList<ArrayList<LabeledValue>> menuGroups = new ArrayList<ArrayList<LabeledValue>>();
    public ArrayList<int[]> group1 = new ArrayList<int[]>();
    public ArrayList<int[]> group2 = new ArrayList<int[]>();
    public ArrayList<int[]> group3 = new ArrayList<int[]>();
    private ArrayList<int[]> group4 = new ArrayList<int[]>();
    private ArrayList<int[]> group5 = new ArrayList<int[]>();
    private ArrayList<int[]> group6 = new ArrayList<int[]>();
    private ArrayList<int[]> group7 = new ArrayList<int[]>();
    private ArrayList<ArrayList<int[]>> groupsList = new ArrayList<ArrayList<int[]>>();
    public ArrayList<int[]> menuIds = new ArrayList<int[]>();
    // Each entry: from map, to map, NPC id, menu option.
    private ArrayList<int[]> extraLinks = new ArrayList<int[]>();
    /**
     * Called on every plan, after startTravel has cleared edges, so each plan holds one copy of
     * the chain edges.
     */
    public void linkAllGroups() {for (int i = 0; i < groupsList.size(); i++) {linkGroup(groupsList.get(i));}}
    /**
     * Appends to menuGroups and does not clear it first, so callers such as startTravel and data()
     * only call it when the list is empty.
     */
    public void buildMenuGroups() {
        for (int g = 0; g < groupsList.size(); g++) {
            ArrayList<LabeledValue> places = new ArrayList<LabeledValue>();
            for (int mapId : menuIds.get(g)) {
                places.add(new LabeledValue(mapId, placeNames[mapId]));
            }
            menuGroups.add(places);
        }
    }
    /**
     * Returns null for a map with no edges; searchPath checks containsKey before calling it, so
     * its loop never sees that null.
     */
    private ArrayList<IntArrayEntry> edgesOf(int key) {
        if (!edges.containsKey(key)) return null;
        return edges.get(key);
    }
    /**
     * Seeds the route with the start map, so a path from a map to itself is the one-element list.
     */
    private ArrayList<Integer> findPath(int from, int to) {
        ArrayList<Integer> route = new ArrayList<Integer> ();
        route.add(from);
        return searchPath(to, route);
    }
    /**
     * This is a depth-first search over every simple path, never visiting a map twice, from the
     * last element of route to target. It returns the path pickShortest prefers, or null when none
     * exists. Cost grows with the number of simple paths, because all of them are explored before
     * choosing. The result starts with the start map and ends with target. When start equals
     * target, it is the one-element list.
     */
    private ArrayList<Integer> searchPath(int target, ArrayList<Integer> route) {
        // The current end of the route is the map being expanded.
        int last = route.get(route.size() - 1);
        if (last == target) return route;
        // A map with no outgoing edges is a dead end for this branch.
        if (!edges.containsKey(last)) return null;

        ArrayList<ArrayList<Integer>> found = new ArrayList<ArrayList<Integer>> ();
        for (IntArrayEntry edge : edgesOf(last)) {
            ArrayList<Integer> result = null;
            // Skipping maps already on the route keeps every path simple and makes the recursion
            // end.
            if (!route.contains(edge.target)) {
                // Each branch gets its own copy of the route, so sibling branches don't share or
                // change one list.
                ArrayList<Integer> longer = new ArrayList<Integer> ();
                longer.addAll(route);
                longer.add(edge.target);
                result = searchPath(target, longer);
            }
            if (result != null)
                found.add(result);
        }
        // Passes every complete path found below this map to pickShortest, which returns null when
        // the list is empty.
        return pickShortest(found);
    }
    /**
     * Keeps the first candidate. A later one replaces it if it is shorter, or if it avoids the
     * hasGate sequence while the kept one uses it. The condition reduces to (!gated && bestGated) ||
     * shorter, so a shorter gated path can still replace an ungated one. On equal length without
     * that gate difference, the earlier candidate stays, and that order follows edge insertion
     * order.
     */
    private ArrayList<Integer> pickShortest(ArrayList<ArrayList<Integer>> candidates) {
        if (candidates.size() ==0) return null;
        ArrayList<Integer> best = candidates.get(0);
        for (int i = 1; i < candidates.size(); i++) {
            boolean gated = hasGate(candidates.get(i));
            boolean bestGated = hasGate(best);
            if ((!gated && bestGated && (!gated || bestGated)) || (candidates.get(i).size() < best.size()))
                best = candidates.get(i);
        }
        return best;
    }
    // True when the path goes from 27, 28 or 29 through 102 on to 24.
    private boolean hasGate(ArrayList<Integer> route) {
        ArrayList<Integer> gateStarts = new ArrayList<Integer> ();
        gateStarts.add(0x1b);
        gateStarts.add(0x1c);
        gateStarts.add(0x1d);
        // The index stops one short of the end because each check reads positions i - 1, i and i +
        // 1.
        for (int i = 1; i < route.size() - 1; i++) {
            if ((route.get(i) == 102) && (route.get(i + 1) == 24) && (gateStarts.contains(route.get(i - 1))))
                return true;
        }
        return false;
    }
    /**
     * Scans the screen's platform list in order and returns the first one whose joined name equals
     * name exactly, or null.
     */
    private Platform findPlatform(String name) {
        for (int i = 0; i < ScreenMenu.getPlatforms().size(); i++) {
            Platform platform = (Platform) ScreenMenu.getPlatforms().elementAt(i);
            if (platformName(platform).equals(name)) return platform;
        }
        return null;
    }
    /**
     * Joins the name parts with single spaces and trims the trailing one. For example, parts {"A",
     * "B"} become "A B ".
     */
    private String platformName(Platform platform) {
        String name = "";
        for (int i = 0; i < platform.info.nameParts.length; i++) {
            name = name + platform.info.nameParts[i] + " ";
        }
        return name.trim();
    }
    /**
     * Cleared together with targetMob each time the player reaches the next map of the path.
     */
    public boolean moving = false;
    public Mob targetMob = null;
    /**
     * The map id passed to startTravel; update keeps it so it can plan again from the home map
     * after awaitingArrival.
     */
    private int destination = -1;
    private int counter = 0;
    /**
     * Position in path of the map the player should be standing on. It starts at 0 after planning
     * and grows by one on each arrival.
     */
    private int pathIndex = -1;
    /**
     * waitMillis, waitStart and waiting form the delay that setWait starts and isWaiting checks;
     * update does nothing while it runs.
     */
    private long waitMillis = 0;
    private long waitStart = 0;
    private boolean waiting = false;
    /**
     * True while a planned path is being followed. It is cleared on arrival, when no path exists,
     * when a needed NPC is missing, and by onText.
     */
    public boolean traveling = false;
    /**
     * Set after an edge is used; the next tick only refreshes the selected platform and waits
     * again.
     */
    private boolean pendingEnter = false;
    /**
     * Set when the player is in state 14 or has no hp. The trip then waits until the player stands
     * on home map r + 21, and plans again from there.
     */
    private boolean awaitingArrival = false;
    private int defaultItemId = 0xc1;
    /**
     * Must be true for update to use the item that produces the chat list of places. When it is
     * false, planning skips straight to the graph.
     */
    public boolean canAct = false;

    /**
     * Set by startTravel and cleared at the end of the planning step. readingLog and logRead track
     * the two ticks of the item-and-chat exchange before planning.
     */
    private boolean needsPlan = false;

    private boolean readingLog = false;

    private boolean logRead = false;
    /**
     * When set, a move through NPC 38 toward map 102 is followed by a confirm request.
     */
    public static boolean autoMode;
    private ArrayList<Integer> mapIds = new ArrayList<Integer>();
    /**
     * Rebuilds the picker lists if they are empty. It then resets path and edges so that the next
     * update runs the full planning step from the current map.
     */
    public void startTravel(int targetMapIndex) {if (menuGroups == null || menuGroups.size() <= 0) {
        menuGroups = new ArrayList<ArrayList<LabeledValue>>();
        buildMenuGroups();
    }
        path = null;
        ScreenMenu.getMapId();
        destination = targetMapIndex;
        needsPlan = true;
        edges.clear();}
    /**
     * Executes only the first edge from the current map whose target matches. Chat-line edges for
     * the current map are added before the table edges during planning, so a kind-2 edge wins over
     * a walk or NPC edge to the same map. When the current map has no edges, the call does
     * nothing.
     */
    private void useEdgeTo(int targetMapId) {
        if (!edges.containsKey(ScreenMenu.getMapId()))
            return;

        ArrayList<IntArrayEntry> links = edgesOf(ScreenMenu.getMapId());
        if (links != null) {
            for (IntArrayEntry edge : links) {
                if (edge.target == targetMapId) {execute(edge);return;}
            }
        }
    }
    private int platformId(Platform p) {
        return p.id;
    }
    // Exit positions per map: for each map id, where to walk to reach a neighbouring map.
    private Hashtable<Integer, ArrayList<FiveInts>> travelInfo = new Hashtable<Integer, ArrayList<FiveInts>>();
    /**
     * Linear search that returns the first entry whose mapId matches, or null. A duplicate entry
     * for the same neighbour is never reached.
     */
    private FiveInts findInfo(ArrayList<FiveInts> exits, int mapId) {
        for (int i = 0; i < exits.size(); i++) {FiveInts exit = exits.get(i);if (exit.mapId == mapId)return exit;}
        return null;
    }
    /**
     * Performs one edge. Kind 0 moves to the exit position, kind 1 goes through an NPC menu, and
     * kind 2 uses an item and picks a chat line. Any exception, such as a missing exit entry, ends
     * the step silently, and update then tries the same edge again on a later tick.
     */
    private void execute(IntArrayEntry edge) {
        try {
            if (edge.kind == 0) {
                FiveInts exit = findInfo(travelInfo.get(ScreenMenu.getMapId()), edge.target);
                // The x position comes from exitX using the entry's right and left values, and the
                // y position is the entry's bottom value.
                moveTo(exitX(exit.right, exit.left), exit.bottom);
                return;
            }if (edge.kind == 1) {
            NpcActor npc = GameActions.findNpc((short) edge.extra[0]);
            if (npc != null) {
                // If the NPC is more than 75 units away by NumberParser.distance, the player is
                // moved to the NPC's position before the menu request.
                if (NumberParser.distance(PlayerAccess.xOf(PlayerAccess.currentPlayer()), PlayerAccess.yOf(PlayerAccess.currentPlayer()), PlayerAccess.xOf(npc), PlayerAccess.yOf(npc)) > 75)
                    moveTo(PlayerAccess.xOf(npc), PlayerAccess.yOf(npc));
                // The NPC is selected before its menu so that sendMenu below refers to this NPC.
                ServerRequests.getInstance().selectNpc(edge.extra[0]);
                int option = edge.extra[1];
                // The menu request is sent only when BackgroundRenderer.getTarget() is not the
                // active InputHolder; otherwise only the NPC selection goes out on this step.
                if (BackgroundRenderer.getTarget() != InputHolder.getActive()) {
                    int i;
                    // For NPC 38 on maps 27 to 29, the option is the index of the first menu row
                    // whose label contains "tương". If no row matches, the stored extra[1] is
                    // kept.
                    if ((edge.extra[0] == 38) && ((ScreenMenu.getMapId() == 27) || (ScreenMenu.getMapId() == 28) || (ScreenMenu.getMapId() == 29))) {
                        for (i = 0; i < BackgroundRenderer.menuItems().size(); i++) {
                            MenuItem item = (MenuItem) BackgroundRenderer.menuItems().elementAt(i);
                            if (item != null && item.label.toLowerCase().contains("tương")) {
                                option = i;
                                break;
                            }
                        }
                    }if ((edge.extra[0] == 38) && (ScreenMenu.getMapId() == 102)) {
                        for (i = 0; i < BackgroundRenderer.menuItems().size(); i++) {
                            MenuItem item = (MenuItem) BackgroundRenderer.menuItems().elementAt(i);
                            if (item != null && item.label.toLowerCase().contains("quá")) {
                                option = i;
                                break;
                            }
                        }
                    }ServerRequests.getInstance().sendMenu((short) edge.extra[0], (byte) option);
                    // The confirm only follows when autoMode is on and the edge leads from NPC 38
                    // to map 102.
                    if ((autoMode) && (edge.extra[0] == 38) && (edge.target == 102))
                        ServerRequests.getInstance().confirm();
                }
            } else if (((ScreenMenu.getMapId() == 27) || (ScreenMenu.getMapId() == 28) || (ScreenMenu.getMapId() == 29)) && (edge.extra[0] == 38)) {
                if (ScreenMenu.getMapId() < 29) {
                    path.add(this.pathIndex + 1, ScreenMenu.getMapId() + 1);
                } else {
                    GameActions.showMessage("Không tìm thấy Ca Lích", 0);
                    traveling = false;
                }
            } else {
                NpcActor npcTest = GameActions.findNpc((short) edge.extra[0]);
                if (npcTest == null) {
                    GameActions.showMessage("Không tìm thấy NPC", 0);
                    traveling = false;
                }
            }return;
        }
            // Kind 2 uses the item first unless the renderer is in state 14. It then calls
            // interact with the stored chat line index. If findItemSlot finds nothing, the -1 slot
            // is sent as the byte -1.
            if (edge.kind == 2) {
            if (BackgroundRenderer.getState() != 14)
                ServerRequests.getInstance().sendMove((byte) 0, (byte) 1, (byte) findItemSlot(), (short) -1);
            ServerRequests.getInstance().interact(edge.extra[0]);
        }
        }catch (Exception e) {
        }
    }
    /**
     * Called once per tick, with phases in this order: wait check, planning, the pending refresh,
     * the wait for arrival at home, the arrival check, using the next edge, and advancing
     * pathIndex. Each phase that acts starts a wait and returns, so at most one action happens per
     * tick.
     */
    public void update() {
        // Any active delay, or a busy or frozen player, skips the whole tick.
        if ((isWaiting()) || (PlayerAccess.isBusy()) || (PlayerAccess.isFrozen()))
            return;
        if (needsPlan) {
            int itemSlot = findItemSlot();
            // The first planning tick uses the item, then waits 500 ms so the chat list has time
            // to fill before it is read.
            if ((itemSlot != -1) && (!readingLog) && (!logRead) && (canAct)) {
                ServerRequests.getInstance().sendMove((byte) 0, (byte) 1, (byte) itemSlot, (short) -1);
                readingLog = true;
                setWait(500);
                return;
            }if (readingLog) {
                // Each chat line whose text names a place becomes a kind-2 edge from the current
                // map to that place, and it stores the line index to pick later.
                for (int line = 0; line < BackgroundRenderer.getChat().lines.length; line++) {
                    String text = BackgroundRenderer.getChat().lines[line];
                    if (text != "") {
                        // The prefix is removed so that a line such as "Về chỗ cũ: Làng Aru" is
                        // looked up as "Làng Aru".
                        if (text.startsWith("Về chỗ cũ: "))
                            text = text.replace("Về chỗ cũ:", "");
                        int place = placeIndex(text.trim());
                        if (place != -1) {
                            if (!edges.containsKey(ScreenMenu.getMapId()))
                                edges.put(ScreenMenu.getMapId(), new ArrayList<IntArrayEntry>());
                            edges.get(ScreenMenu.getMapId()).add(new IntArrayEntry(place, 2, new int[] { line}));
                        }
                    }
                }
                readingLog = false;
                logRead = true;
            }if (((logRead) || (!canAct) || (itemSlot == -1)) && (needsPlan)) {
                addTravelEdges();
                addExtraEdges();
                linkAllGroups();
                // path is always null here after startTravel, so the search starts from the map
                // the player stands on now.
                if (path == null)
                    path = findPath(ScreenMenu.getMapId(), this.destination);
                if (path == null || path.size() <= 0) {
                    GameActions.showMessage("Không tìm thấy đường đi.", 0);
                    traveling = false;
                } else {
                    traveling = true;
                    // Index 0 is the start map, which is where the player stands, so the next tick
                    // uses the edge to path[1].
                    pathIndex = 0;
                }
                logRead = false;
                needsPlan = false;setWait(500);return;}
        }if (pendingEnter) {
            pendingEnter = false;
            setWait(500);
            Platform p = ScreenMenu.getSelected();
            if (p != null)
                refreshPlatform(p);
            return;
        }if (awaitingArrival) {
            // Planning again from home map r + 21 replaces the path that was interrupted.
            if ((traveling) && (ScreenMenu.getMapId() == PlayerAccess.regionOf(PlayerAccess.currentPlayer()) + 21)) {
                startTravel(this.destination);
                awaitingArrival = false;
                setWait(400);
                return;
            }
        }if (traveling)
            if (ScreenMenu.getMapId() == path.get(path.size() - 1)) {
                traveling = false;
                GameActions.showMessage("Đã tới nơi.", 0);
                return;
            }
        if ((traveling) &&
                (path.size() <= 0))
            traveling = false;
        if (traveling)
            if (ScreenMenu.getMapId() == path.get(pathIndex)) {
                // An edge is used only when the player is free, not in state 14 and has hp above
                // 0; the 300 ms wait leaves time for the move before the next check.
                if ((!PlayerAccess.isBusy()) && (!PlayerAccess.isFrozen()) && (PlayerAccess.stateOf(PlayerAccess.currentPlayer()) != 14) && (PlayerAccess.hpOf(PlayerAccess.currentPlayer()) > 0)) {
                    useEdgeTo(path.get(this.pathIndex + 1));
                    pendingEnter = true;
                    setWait(300);
                    return;
                }if ((PlayerAccess.stateOf(PlayerAccess.currentPlayer()) == 14) || (PlayerAccess.hpOf(PlayerAccess.currentPlayer()) <= 0)) {
                ServerRequests.getInstance().sendStop();
                awaitingArrival = true;
                setWait(300);
                return;
            }
            }if (traveling)
            if (ScreenMenu.getMapId() == path.get(pathIndex + 1)) {
                moving = false;
                targetMob = null;pathIndex += 1;
            }
    }
    /**
     * Clears the flag once more than waitMillis has passed since waitStart. For example, after
     * setWait(500) it reports true until 501 ms have passed.
     */
    private boolean isWaiting() {
        if ((this.waiting) && (System.currentTimeMillis() - this.waitStart > this.waitMillis))
            this.waiting = false;
        return this.waiting;
    }
    /**
     * Replaces any running wait instead of adding to it.
     */
    private void setWait(long ms) {
        this.waiting = true;
        this.waitStart = System.currentTimeMillis();
        this.waitMillis = ms;
    }
    private void refreshPlatform(Platform p) {
        p.info.performAction(10);
    }
    /**
     * Any text containing "bạn chưa thể đến", compared in lower case, stops the trip.
     */
    public void onText(String text) {
        String lower = text.toLowerCase();
        if ((lower.contains("bạn chưa thể đến")))
            traveling = false;
    }
    /**
     * Returns the first index whose trimmed name contains the given text as a substring. A short
     * text can therefore match a longer name at a lower index, and the text "Trạm tàu vũ trụ"
     * always gives 24.
     */
    private int placeIndex(String name) {
        for (int i = 0; i < placeNames.length; i++) {
            if (placeNames[i].trim().contains(name)) {
                if (name.contains("Trạm tàu vũ trụ"))
                    PlayerAccess.regionOf(PlayerAccess.currentPlayer());
                return i;
            }
        }
        return -1;
    }
    /**
     * Returns the index of the first chat line containing the name, or -1. When the name is the
     * player's home map r + 21, the line searched for is "Về nhà" instead.
     */
    public int findIndex(String name) {
        if (placeIndex(name) == PlayerAccess.regionOf(PlayerAccess.currentPlayer()) + 21)
            name = "Về nhà";
        for (int i = 0; i < BackgroundRenderer.getChat().lines.length; i++) {
            if (BackgroundRenderer.getChat().lines[i].trim().contains(name)) {
                if (name.contains("Trạm tàu vũ trụ"))
                    PlayerAccess.regionOf(PlayerAccess.currentPlayer());
                return i;
            }
        }
        return -1;
    }
    // Prefers item 194 over item 193.
    public int findItemSlot() {
        // Each loop keeps the last slot holding its item, so with two copies of item 194 the
        // higher slot index is returned.
        int preferred = -1;
        int fallback = -1;
        for (int i = 0; i < PlayerAccess.inventory().length; i++) {
            InventoryItem item = PlayerAccess.inventory()[i];
            if (item != null) {
                if (SkillInfoAccess.idOf(item) == 194)
                    preferred = i;
                if (SkillInfoAccess.idOf(item) == 193) {
                    fallback = i;
                }
            }
        }
        if (preferred != -1) return preferred;
        if (fallback != -1) return fallback;
        return -1;
    }
    /**
     * The position is set locally first. When ValueChecker.isEnabled(4387) is true, nothing is
     * sent.
     */
    public void moveTo(int x, int y) {
        PlayerAccess.setX(PlayerAccess.currentPlayer(), x);
        PlayerAccess.setY(PlayerAccess.currentPlayer(), y);
        if (ValueChecker.isEnabled(4387)) {
            return;
        }
        // Three updates are sent in a row, at y, y + 1 and y again; for y = 408 they are 408, 409
        // and 408, and the player ends at (x, 408).
        ServerRequests.getInstance().sendTravel();
            PlayerAccess.setX(PlayerAccess.currentPlayer(), x);
            PlayerAccess.setY(PlayerAccess.currentPlayer(), (y + 1));
            ServerRequests.getInstance().sendTravel();
            PlayerAccess.setX(PlayerAccess.currentPlayer(), x);
            PlayerAccess.setY(PlayerAccess.currentPlayer(),  y);
            ServerRequests.getInstance().sendTravel();
    }
    /**
     * Seven regions, one for each entry of groupsList. The index chosen here selects
     * menuGroups.get(index) in handle.
     */
    public String[] regionNames = new String[]{"Trái Đất","Namec","Xayda","Nappa","Tương Lai","Cold","Yardart"};

    /**
     * Each row carries code 13 and its region index, and handle receives them when the row is
     * chosen.
     */
    public void showRegions() {
        LockedVector menu = new LockedVector("");
        for (int i = 0; i < regionNames.length; i++) {
            String name = regionNames[i];
            menu.addElement(new MenuItem(name, MapTravel.getInstance(), 0xd, i));
        }
        BackgroundRenderer.showMenu(menu, 3);
    }
    /**
     * Code 13 opens a second menu with the places of the chosen region, each row carrying code 14
     * and its map id. Code 14 starts the trip to that map. In both cases source must be an
     * Integer.
     */
    @Override
    public void handle(int code, Object source) {
        if (code == 0xd) {
            int region = ((Integer) source).intValue();
            LockedVector menu = new LockedVector("");
            for (int i = 0; i < menuGroups.get(region).size(); i++) {
                menu.addElement(new MenuItem(menuGroups.get(region).get(i).label, this, 14,
                        menuGroups.get(region).get(i).value));
            }
            BackgroundRenderer.showMenu(menu, 3);
        }
        if (code == 14) {
            startTravel(((Integer) source).intValue());
        }
    }

    // The names the bot, the tasks and the map picker (InventoryMenu mode 4) use.
    public static MapTravel get() { return getInstance(); }
    public static MapTravel instance() { return getInstance(); }
    /**
     * Rebuilds the picker lists only when they are empty, so repeated calls do not add copies.
     */
    public static MapTravel data() {
        if (getInstance().menuGroups == null || getInstance().menuGroups.size() <= 0) {
            getInstance().menuGroups = new ArrayList<ArrayList<LabeledValue>>();
            getInstance().buildMenuGroups();
        }
        return getInstance();
    }
    /** Rows the map picker shows now: the regions, or the places of the selected region. */
    public static String[] names;
    /** Region picked in the map picker, -1 while the region list is shown. */
    public static int selected = -1;
    public static boolean futureFast;
    public boolean useCapsule;
    /**
     * Refers to the same array as placeNames, so a change to one shows in the other.
     */
    public String[] mapNames = placeNames;

    /**
     * The methods from here on are alternative names: the map-id forms all call startTravel, and
     * travelTo(x, y) calls moveTo.
     */
    public void select(int mapId) { startTravel(mapId); }
    public void travelTo(int mapId) { startTravel(mapId); }
    public void goTo(int mapId) { startTravel(mapId); }
    public void goToMap(int mapId) { startTravel(mapId); }
    public void travelTo(int x, int y) { moveTo(x, y); }
    /**
     * Integer midpoint, rounded toward zero; for example minX 0 and maxX 25 give 12.
     */
    public int centerX(int minX, int maxX) { return (minX + maxX) / 2; }
    public void openMap() { showRegions(); }
    public void tick() { update(); }
    /**
     * Passes incoming text to the singleton's onText check.
     */
    public static void onMessage(String text) { getInstance().onText(text); }
}
