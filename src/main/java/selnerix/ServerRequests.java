/*
 * Forwards the bot's and tasks' requests to the AccountService singleton, which frames each
 * request as a command byte, a body length and the arguments, and writes it to the game server.
 * Each call reconnects first if the link is down. A single instance is created on first use, and
 * every method, including the many alias names, ends in one AccountService send. Some wrappers
 * narrow int arguments to byte or short before sending, and the aliases are picked by argument
 * count and type.
 */
package selnerix;

import app.login.LockedVector;
import service.AccountService;

public class ServerRequests {

    /**
     * Stays null until the first getInstance call creates it.
     */
    private static ServerRequests instance;

    public static ServerRequests getInstance() {

        // Later calls return that same object, so get(), instance() and getInstance() all share
        // one.
        if (instance == null) {
            instance = new ServerRequests();
        }
        return instance;
    }


	/**
	 * Goes out as COMMAND_TEXT, the same command as the player's chat line, but without the
	 * BotController.handleCommand check that AccountService.sendCommand does first.
	 */
	public void sendText(String text) {
        AccountService.getInstance().sendText(text);
    }

    public void postWhisper(int playerId, String text) {
        // AccountService takes the text first, so the body is the text and then the player id.
        AccountService.getInstance().sendWhisper(text, playerId);
    }

    public void sendByte(byte value) {
        AccountService.getInstance().sendByte(value);
    }

    public void sendAction() {
        AccountService.getInstance().sendConfirm();
    }

    public void sendId(int id) {
        AccountService.getInstance().sendId(id);
    }

    public void postUseItem(byte type, byte where, byte slot, short template) {
        AccountService.getInstance().sendUseItem(type, where, slot, template);
    }

    public void sendIndex(int id) {
        // The second argument is always 0, so the body is the zone id and a 0 flag, both as ints.
        AccountService.getInstance().sendEnterZone(id, 0);
    }

    public void postAttack(LockedVector mobs, LockedVector players, int type) {
        // AccountService writes each list as a count followed by its elements, and a PlayerState
        // element goes as its int id, so a list of two mobs becomes 2, id, id.
        AccountService.getInstance().sendAttack(mobs, players, type);
    }

    public void sendCode(int id) {
        AccountService.getInstance().sendCode(id);
    }

    public void postClanRequest(int type, String text, int id) {
        AccountService.getInstance().sendClanRequest(type, text, id);
    }

    public void sendClose() {
        AccountService.getInstance().sendClose();
    }

    public void sendSelect(int flag) {
        AccountService.getInstance().sendSelect(flag);
    }

    public void postMenuOption(int npcId, int option) {
        // The casts keep only the low bits: npcId 70000 becomes 70000 − 65536 = 4464, and option
        // 300 becomes 300 − 256 = 44.
        AccountService.getInstance().sendMenuOption((short)(npcId), (byte)(option));
    }

	public void postTrade(int action, int playerId, int slot, int count) {
        // Action and slot go as single bytes, while the player id and count stay 4-byte ints.
        AccountService.getInstance().sendTrade((byte)(action), playerId, (byte)(slot), count);
    }

    public void postItemAction(byte type, byte slot) {
        AccountService.getInstance().sendItemAction(type, slot);
    }

    public void postUsePotion(int value) {
        // Option 200 is sent as the byte −56.
        AccountService.getInstance().sendUsePotion((byte)(value));
    }

    public void sendTarget(int id) {
        AccountService.getInstance().sendTarget(id);
    }

	public void sendFlag(byte flag) {
        // The byte widens to AccountService.sendFlag(int), so the flag is written as a 4-byte int
        // and a negative flag keeps its sign.
        AccountService.getInstance().sendFlag(flag);
    }

	public void sendRefresh() {
        // Sends REFRESH_2, a different command from AccountService.refresh's REFRESH.
        AccountService.getInstance().sendRefresh();
    }

    public void postCombineItems(byte type, LockedVector items) {
        AccountService.getInstance().sendCombineItems(type, items);
    }

    public void sendSwitch(byte newIndex) {
        // The zone index goes as a single byte under CHANGE_ZONE.
        AccountService.getInstance().sendChangeZone(newIndex);
    }

    public void postBuy(byte type, int id, int count) {
        AccountService.getInstance().sendBuy(type, id, count);
    }

	public void sendBytePair2(byte id, byte flag) {
        AccountService.getInstance().sendBytePair2(id, flag);
    }

    public void sendSkill(int id) {
        AccountService.getInstance().sendSkill(id);
    }

	public void sendStop() {
        AccountService.getInstance().sendStop();
    }

    public void sendList() {
        // The server's answer comes back under S_ZONE_LIST.
        AccountService.getInstance().requestZoneList();
    }

	public void sendStart() {
        AccountService.getInstance().sendStart();
    }

    public void postSell(byte type, byte where, short slot) {
        AccountService.getInstance().sendSell(type, where, slot);
    }

    public void sendReset() {
        AccountService.getInstance().sendReset();
    }

    public void sendPosition(int x, int y) {
        AccountService.getInstance().sendPosition(x, y);
    }

    public void postWorldChat(String text) {
        AccountService.getInstance().sendWorldChat(text);
    }

    public void postMenuAction(int type, int index, int value) {
        AccountService.getInstance().sendMenuAction(type, index, value);
    }

    public void sendEnd() {
        AccountService.getInstance().sendEnd();
    }

    // The names the tasks and the bot use, each over the wrapper that sends the same message.
    public static ServerRequests get() { return getInstance(); }
    public static ServerRequests instance() { return getInstance(); }

    public void send(byte value) { sendByte(value); }
    /**
     * Sends the same BYTE message as send and sendByte.
     */
    public void sendHeal(byte value) { sendByte(value); }
    public void sendChat(String text) { sendText(text); }
    public void sendWorldChat(String text) { postWorldChat(text); }
    public void sendWhisper(int playerId, String text) { postWhisper(playerId, text); }
    public void sendTargets(LockedVector mobs, LockedVector players, int type) { postAttack(mobs, players, type); }
    public void sendSkillId(int skillId) { sendSkill(skillId); }
    public void sendClanRequest(int type, String text, int id) { postClanRequest(type, text, id); }
    public void sendRequest(int type, String text, int id) { postClanRequest(type, text, id); }
    /**
     * Overload resolution picks the command: one int sends ID, four ints send TRADE, two bytes
     * send BYTE_PAIR_2, and no argument sends CONFIRM.
     */
    public void sendAttack(int id) { sendId(id); }
    public void sendAction(int id) { sendId(id); }
    public void sendAction(int action, int playerId, int slot, int quantity) { postTrade(action, playerId, slot, quantity); }
    public void sendAction(byte id, byte value) { sendBytePair2(id, value); }
    public void sendUseSkill(byte id, byte index) { sendBytePair2(id, index); }
    public void sendItemAction(byte type, byte index) { postItemAction(type, index); }
    public void equipItem(byte type, byte index) { postItemAction(type, index); }
    public void sendUseItem(int value) { postUsePotion(value); }
    public void sendEquip(byte flag) { sendFlag(flag); }
    public void toggle(byte flag) { sendFlag(flag); }

    // NPC menus: open an NPC's menu, then pick an entry of it.
    public void sendEnter(int npcId) { sendTarget(npcId); }
    /**
     * All four names send the same TARGET message with the NPC id.
     */
    public void sendNpc(int npcId) { sendTarget(npcId); }
    public void selectNpc(int npcId) { sendTarget(npcId); }
    public void interact(int npcId) { sendTarget(npcId); }
    /**
     * With two arguments this sends MENU_OPTION, while the one-argument sendSelect sends SELECT.
     */
    public void sendSelect(int npcId, int option) { postMenuOption(npcId, option); }
    public void selectOption(int npcId, int option) { postMenuOption(npcId, option); }
    public void sendMenuSelect(int npcId, int option) { postMenuOption(npcId, option); }
    /**
     * The short and the byte widen to int here and are narrowed back by postMenuOption, so they
     * arrive unchanged.
     */
    public void sendMenu(short npcId, byte option) { postMenuOption(npcId, option); }
    public void pressButton(int option) { sendSelect(option); }
    public void confirm() { sendAction(); }
    public void sendMenuAction(int type, int index, int value) { postMenuAction(type, index, value); }
    /**
     * Sends MENU_ACTION with the count in the index place and a value of 0.
     */
    public void addPotential(int type, int count) { postMenuAction(type, count, 0); }

    // Items: use/drop (type, where, index, template), buy/sell (type, index, count).
    public void useItem(byte type, byte where, byte index, short template) { postUseItem(type, where, index, template); }
    /**
     * Sends the same USE_ITEM message as useItem, so the server tells these apart only by their
     * arguments.
     */
    public void dropItem(byte type, byte where, byte index, short template) { postUseItem(type, where, index, template); }
    public void sendMove(byte type, byte where, byte index, short template) { postUseItem(type, where, index, template); }
    /**
     * Despite the name, this overload sends BUY, with the byte index widened to an int id.
     */
    public void useItem(byte type, byte index, int count) { postBuy(type, index, count); }
    public void sendBuy(byte type, int itemId, int count) { postBuy(type, itemId, count); }
    /**
     * Despite the name, this sends SELL.
     */
    public void buyItem(byte type, byte where, short index) { postSell(type, where, index); }
    public void sendSell(byte type, byte where, short index) { postSell(type, where, index); }
    public void moveItems(byte type, LockedVector items) { postCombineItems(type, items); }
    public void sendUse(byte type, LockedVector items) { postCombineItems(type, items); }
    public void sendPickup(int itemId) { AccountService.getInstance().sendPick(itemId); }

    // Map, zone and character.
    public void sendSlot(int zone) { sendIndex(zone); }
    /**
     * Both names enter the zone with flag 0, through sendIndex.
     */
    public void sendSetPos(int zone) { sendIndex(zone); }
    /**
     * Only asks for the zone list; it does not move the character.
     */
    public void changeZone() { sendList(); }
    /**
     * Sends the current player's x and y as read at the moment of the call.
     */
    public void sendTravel() { AccountService.getInstance().charMove(); }
    public void sendRevive() { sendReset(); }
    public void sendPetInfo() { sendRefresh(); }
    public void sendPetMode() { sendEnd(); }

    /**
     * The int is cut to a byte, so 130 is sent as −126.
     */
    public void sendSwitch(int newIndex) { sendSwitch((byte) newIndex); }
    public static String format(long value) { return TimeFormatter.formatNumber(value); }
}
