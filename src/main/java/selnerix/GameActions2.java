package selnerix;

import app.login.LockedVector;
import net.AccountService;

public class GameActions2 {

    private static GameActions2 instance;

    public static GameActions2 getInstance() {

        if (instance == null) {
            instance = new GameActions2();
        }
        return instance;
    }


	public void sendText(String text) {
        AccountService.getInstance().sendText((text));
    }

    public void sendNamed(int type, String text) {
        AccountService.getInstance().sendNamed((text), type);
    }

    public void sendByte(byte value) {
        AccountService.getInstance().sendByte(value);
    }

    public void sendAction() {
        AccountService.getInstance().sendAction();
    }

    public void sendId(int id) {
        AccountService.getInstance().sendId(id);
    }

    public void sendPacket(byte a, byte b, byte c, short d) {
        AccountService.getInstance().sendPacket(a, b, c, d);
    }

    public void sendIndex(int id) {
        AccountService.getInstance().sendIndex(id, 0);
    }

    public void sendPair(LockedVector data, LockedVector other, int flag) {
        AccountService.getInstance().sendPair(data, other, flag);
    }

    public void sendCode(int id) {
        AccountService.getInstance().sendCode(id);
    }

    public void sendMessage(int type, String text, int id) {
        AccountService.getInstance().sendMessage(type, text, id);
    }

    public void sendClose() {
        AccountService.getInstance().sendClose();
    }

    public void sendSelect(int flag) {
        AccountService.getInstance().sendSelect(flag);
    }

    public void sendShort(int x, int y) {
        AccountService.getInstance().sendShort((short)(x), (byte)(y));
    }

	public void sendQuad(int a, int b, int c, int d) {
        AccountService.getInstance().sendQuad((byte)(a), (b), (byte)(c), d);
    }

    public void sendBytePair(byte first, byte last) {
        AccountService.getInstance().sendBytePair(first, last);
    }

    public void sendSmallByte(int value) {
        AccountService.getInstance().sendSmallByte((byte)(value));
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
        AccountService.getInstance().sendLocked(id, data);
    }

    public void sendSwitch(byte newIndex) {
        AccountService.getInstance().sendSwitch(newIndex);
    }

    public void sendTriple(byte a, int b, int c) {
        AccountService.getInstance().sendTriple(a, b, c);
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
        AccountService.getInstance().sendList();
    }

	public void sendStart() {
        AccountService.getInstance().sendStart();
    }

    public void sendMove(byte x, byte y, short time) {
        AccountService.getInstance().sendMove(x, y, time);
    }

    public void sendReset() {
        AccountService.getInstance().sendReset();
    }

    public void sendPosition(int x, int y) {
        AccountService.getInstance().sendPosition(x, y);
    }

    public void sendString(String text) {
        AccountService.getInstance().sendString((text));
    }

    public void sendXYZ(int part1, int part2, int part3) {
        AccountService.getInstance().sendXYZ(part1, part2, part3);
    }

    public void sendEnd() {
        AccountService.getInstance().sendEnd();
    }
}
