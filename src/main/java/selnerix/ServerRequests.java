package selnerix;

import app.login.LockedVector;
import service.AccountService;

public class ServerRequests {

    private static ServerRequests instance;

    public static ServerRequests getInstance() {

        if (instance == null) {
            instance = new ServerRequests();
        }
        return instance;
    }


	public void sendText(String text) {
        AccountService.getInstance().sendText(text);
    }

    public void sendNamed(int type, String text) {
        AccountService.getInstance().sendWhisper(text, type);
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

    public void sendPacket(byte a, byte b, byte c, short d) {
        AccountService.getInstance().sendUseItem(a, b, c, d);
    }

    public void sendIndex(int id) {
        AccountService.getInstance().sendEnterZone(id, 0);
    }

    public void sendPair(LockedVector data, LockedVector other, int flag) {
        AccountService.getInstance().sendAttack(data, other, flag);
    }

    public void sendCode(int id) {
        AccountService.getInstance().sendCode(id);
    }

    public void sendMessage(int type, String text, int id) {
        AccountService.getInstance().sendClanRequest(type, text, id);
    }

    public void sendClose() {
        AccountService.getInstance().sendClose();
    }

    public void sendSelect(int flag) {
        AccountService.getInstance().sendSelect(flag);
    }

    public void sendShort(int x, int y) {
        AccountService.getInstance().sendMenuOption((short)(x), (byte)(y));
    }

	public void sendQuad(int a, int b, int c, int d) {
        AccountService.getInstance().sendTrade((byte)(a), b, (byte)(c), d);
    }

    public void sendBytePair(byte first, byte last) {
        AccountService.getInstance().sendItemAction(first, last);
    }

    public void sendSmallByte(int value) {
        AccountService.getInstance().sendUsePotion((byte)(value));
    }

    public void sendTarget(int id) {
        AccountService.getInstance().sendTarget(id);
    }

	public void sendFlag(byte flag) {
        AccountService.getInstance().sendFlag(flag);
    }

	public void sendRefresh() {
        AccountService.getInstance().sendRefresh();
    }

    public void sendLocked(byte id, LockedVector data) {
        AccountService.getInstance().sendCombineItems(id, data);
    }

    public void sendSwitch(byte newIndex) {
        AccountService.getInstance().sendChangeZone(newIndex);
    }

    public void sendTriple(byte a, int b, int c) {
        AccountService.getInstance().sendBuy(a, b, c);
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
        AccountService.getInstance().requestZoneList();
    }

	public void sendStart() {
        AccountService.getInstance().sendStart();
    }

    public void sendMove(byte x, byte y, short time) {
        AccountService.getInstance().sendSell(x, y, time);
    }

    public void sendReset() {
        AccountService.getInstance().sendReset();
    }

    public void sendPosition(int x, int y) {
        AccountService.getInstance().sendPosition(x, y);
    }

    public void sendString(String text) {
        AccountService.getInstance().sendWorldChat(text);
    }

    public void sendXYZ(int part1, int part2, int part3) {
        AccountService.getInstance().sendMenuAction(part1, part2, part3);
    }

    public void sendEnd() {
        AccountService.getInstance().sendEnd();
    }

    // The names the tasks and the bot use, each over the wrapper that sends the same message.
    public static ServerRequests get() { return getInstance(); }
    public static ServerRequests instance() { return getInstance(); }

    public void send(byte value) { sendByte(value); }
    public void sendHeal(byte value) { sendByte(value); }
    public void sendChat(String text) { sendText(text); }
    public void sendWorldChat(String text) { sendString(text); }
    public void sendWhisper(int playerId, String text) { sendNamed(playerId, text); }
    public void sendTargets(LockedVector mobs, LockedVector players, int type) { sendPair(mobs, players, type); }
    public void sendSkillId(int skillId) { sendSkill(skillId); }
    public void sendSkill(int type, String text, int id) { sendMessage(type, text, id); }
    public void sendRequest(int type, String text, int id) { sendMessage(type, text, id); }
    public void sendAttack(int id) { sendId(id); }
    public void sendAction(int id) { sendId(id); }
    public void sendAction(int action, int playerId, int slot, int quantity) { sendQuad(action, playerId, slot, quantity); }
    public void sendAction(byte id, byte value) { sendBytePair2(id, value); }
    public void sendUseSkill(byte id, byte index) { sendBytePair2(id, index); }
    public void sendItemAction(byte type, byte index) { sendBytePair(type, index); }
    public void equipItem(byte type, byte index) { sendBytePair(type, index); }
    public void sendUseItem(int value) { sendSmallByte(value); }
    public void sendEquip(byte flag) { sendFlag(flag); }
    public void toggle(byte flag) { sendFlag(flag); }

    // NPC menus: open an NPC's menu, then pick an entry of it.
    public void sendEnter(int npcId) { sendTarget(npcId); }
    public void sendNpc(int npcId) { sendTarget(npcId); }
    public void selectNpc(int npcId) { sendTarget(npcId); }
    public void interact(int npcId) { sendTarget(npcId); }
    public void sendSelect(int npcId, int option) { sendShort(npcId, option); }
    public void selectOption(int npcId, int option) { sendShort(npcId, option); }
    public void sendMenuSelect(int npcId, int option) { sendShort(npcId, option); }
    public void sendMenu(short npcId, byte option) { sendShort(npcId, option); }
    public void pressButton(int option) { sendSelect(option); }
    public void confirm() { sendAction(); }
    public void sendMenuAction(int type, int index, int value) { sendXYZ(type, index, value); }
    public void addPotential(int type, int count) { sendXYZ(type, count, 0); }

    // Items: use/drop (type, where, index, template), buy/sell (type, index, count).
    public void useItem(byte type, byte where, byte index, short template) { sendPacket(type, where, index, template); }
    public void dropItem(byte type, byte where, byte index, short template) { sendPacket(type, where, index, template); }
    public void sendMove(byte type, byte where, byte index, short template) { sendPacket(type, where, index, template); }
    public void useItem(byte type, byte index, int count) { sendTriple(type, index, count); }
    public void sendBuy(byte type, int itemId, int count) { sendTriple(type, itemId, count); }
    public void buyItem(byte type, byte where, short index) { sendMove(type, where, index); }
    public void sendSell(byte type, byte where, short index) { sendMove(type, where, index); }
    public void moveItems(byte type, LockedVector items) { sendLocked(type, items); }
    public void sendUse(byte type, LockedVector items) { sendLocked(type, items); }
    public void sendPickup(int itemId) { AccountService.getInstance().sendPick(itemId); }

    // Map, zone and character.
    public void sendSlot(int zone) { sendIndex(zone); }
    public void sendSetPos(int zone) { sendIndex(zone); }
    public void changeZone() { sendList(); }
    public void sendTravel() { AccountService.getInstance().charMove(); }
    public void sendRevive() { sendReset(); }
    public void sendPetInfo() { sendRefresh(); }
    public void sendPetMode() { sendEnd(); }

    public void sendSwitch(int newIndex) { sendSwitch((byte) newIndex); }
    public static String format(long value) { return TimeFormatter.formatNumber(value); }
}
