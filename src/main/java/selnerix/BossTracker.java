package selnerix;

import app.core.ScaledCanvas;
import chien.MapTravel;
import game.PlayerState;

import java.util.Vector;

public class BossTracker {
	private static BossTracker instance;

	public String[] bossNames = null;
    public Vector<TimedEntry> entries = new Vector<>();
    public boolean highlightTarget = false;

    public long lastTime = 0;
    public long range = 1;
    public boolean autoFight = false;
    public long lastZoneSwitch = -1;
    public boolean searchingZones = false;

    public int slotA = -1;
    public int slotB = -1;

    public static BossTracker getInstance() {
        if (instance == null) instance = new BossTracker();
        return instance;
    }
    
	public void draw(ScaledCanvas g) {
		// Hiển thị bảng boss mới nhất
		if (entries != null && BotController.getConfig().enabled) {
			if (entries.size() > 0) {
				for (int i = 0; i < entries.size(); i++) {
					TimedEntry entry = entries.elementAt(i);
					if (entry != null) {
						FontHelper idFont = FontHelper.drawer;
						if (entry.id == ScreenMenu.getCurrentMap()) {
							idFont = FontHelper.bold;
						}
						FontHelper.drawer.drawText(g,
								entry.getText(), BackgroundRenderer.getWidth(),
								i * 10 + 50, FontHelper.ALIGN_RIGHT, FontHelper.defaultFont);
					}
				}
			}
		}

		// Hiển thị boss
		if (GameActions.getPlayers() != null && GameActions.getPlayers().size() > 0 && BotController.getConfig().enabled) {
			int idx = 0;
			for (int i = 0; i < GameActions.getPlayers().size(); i++) {
				PlayerState crPlayer = (PlayerState) GameActions.getPlayers().elementAt(i);
				if (crPlayer != null && BotController.getConfig().enabled && PlayerAccess.isValid(crPlayer)) {
					// Nếu có boss thì show boss
					if (bossNames != null && bossNames.length > 0) {
						if (matchesBoss(PlayerAccess.getName(crPlayer).toLowerCase())) {
							FontHelper.bold.draw(g,
									PlayerAccess.getName(crPlayer) + ": "
											+ TimeFormatter.formatNumber(PlayerAccess.getHp(crPlayer)) + "/"
											+ TimeFormatter.formatNumber(PlayerAccess.getMaxHp(crPlayer)),
									BackgroundRenderer.getWidth() / 2, idx * 10 + 20, FontHelper.ALIGN_CENTER);
							idx++;
						}
					} else {
						FontHelper.bold.draw(g,
								PlayerAccess.getName(crPlayer) + ": "
										+ TimeFormatter.formatNumber(PlayerAccess.getHp(crPlayer)) + "/"
										+ TimeFormatter.formatNumber(PlayerAccess.getMaxHp(crPlayer)),
								BackgroundRenderer.getWidth() / 2, idx * 10 + 20, FontHelper.ALIGN_CENTER);
						idx++;
					}
				}
			}
		}

	}
    public void addBossMessage(String text) {
        if (text == null || text.isEmpty()) return;

        text = text.trim();

        if (!text.toLowerCase().startsWith("boss")) return;

        if (bossNames != null && bossNames.length > 0) {
        	if (!matchesBoss(text.toLowerCase()))
        		return;
        }
        if (text.indexOf(" vừa xuất hiện tại ") < 0) return;

        String bossName = text.substring(0, text.indexOf(" vừa xuất hiện tại "));

        String mapPart = text.substring(text.indexOf(" vừa xuất hiện tại ") + 19);

        String mapName = mapPart.toLowerCase().contains("khu") ? mapPart.substring(0, mapPart.toLowerCase().indexOf("khu")) : mapPart;
        int mapId = indexOfMap(mapName.trim());
        for (TimedEntry entry : entries) if (entry.describe().startsWith(bossName + mapPart + " [")) return; // told again: the boss keeps its one line

        if (entries.size() >= 5) entries.remove(0);
        entries.addElement(new TimedEntry(bossName + mapPart, mapId, mapName));
    }

    public void drawBossInfo(ScaledCanvas g) {
        if (entries != null && BotController.getConfig().enabled) {
            if (entries.size() > 0) {
                for (int i = 0; i < entries.size(); i++) {
                    TimedEntry entry = entries.elementAt(i);
                    if (entry != null) {
                        FontHelper idFont = FontHelper.drawer;
                        if (entry.id == ScreenMenu.getCurrentMap()) {
                            idFont = FontHelper.bold;
                        }
                        
                      
                        
                        idFont.draw(g, entry.getText(), BackgroundRenderer.getWidth(), i * 10 + 50, FontHelper.ALIGN_RIGHT);
                        
                    }
                }
            }
        }

        if (GameActions.getPlayers() != null && GameActions.getPlayers().size() > 0 && BotController.getConfig().enabled) {
            int idx = 0;
            for (int i = 0; i < GameActions.getPlayers().size(); i++) {
                PlayerState crPlayer = (PlayerState) GameActions.getPlayers().elementAt(i);
                if (crPlayer != null && BotController.getConfig().enabled && PlayerAccess.isValid(crPlayer)) {
                    if (bossNames != null && bossNames.length > 0) {
                        if (matchesBoss(PlayerAccess.getName(crPlayer).toLowerCase())) {
                        	 FontHelper.bold.draw(g, PlayerAccess.getName(crPlayer) + ": "
                                    + TimeFormatter.formatNumber(PlayerAccess.getHp(crPlayer)) + "/"
                                    + TimeFormatter.formatNumber(PlayerAccess.getMaxHp(crPlayer)),
                                    BackgroundRenderer.getWidth() / 2, idx * 10 + 20, FontHelper.ALIGN_CENTER);
                            idx++;
                        }
                    } else {
                        FontHelper.bold.draw(g, PlayerAccess.getName(crPlayer) + ": "
                                + TimeFormatter.formatNumber(PlayerAccess.getHp(crPlayer)) + "/"
                                + TimeFormatter.formatNumber(PlayerAccess.getMaxHp(crPlayer)),
                                BackgroundRenderer.getWidth() / 2, idx * 10 + 20, FontHelper.ALIGN_CENTER);
                        idx++;
                    }
                }
            }
        }
    }

    public void drawHighlights(ScaledCanvas g) {
        if (GameActions.getPlayers() != null && GameActions.getPlayers().size() > 0) {
            for (int i = 0; i < GameActions.getPlayers().size(); i++) {
                PlayerState crPlayer = (PlayerState) GameActions.getPlayers().elementAt(i);
                if (crPlayer != null && BotController.getConfig().enabled && PlayerAccess.isValid(crPlayer)) {
                    if (bossNames != null && bossNames.length > 0) {
                        if (matchesBoss(PlayerAccess.getName(crPlayer).toLowerCase())) {
                            g.setColor(0xFFFF0000);
                            g.drawLine(PlayerAccess.getX(PlayerAccess.getSelf()), PlayerAccess.getY(PlayerAccess.getSelf()) - PlayerAccess.getHeight(PlayerAccess.getSelf()) / 2,
                            		PlayerAccess.getX(crPlayer), PlayerAccess.getY(crPlayer) - PlayerAccess.getHeight(crPlayer) / 2);

                            if (highlightTarget) {
                                if (crPlayer != null && PlayerAccess.isValid(crPlayer)) {
                                    if (PlayerAccess.getSelected() == null || !PlayerAccess.isValid(PlayerAccess.getSelected()) || PlayerAccess.getHp(PlayerAccess.getSelected()) > PlayerAccess.getHp(crPlayer)) {
                                        PlayerAccess.setSelected(crPlayer);
                                    }
                                }
                            }
                        }
                    } else {
                        g.setColor(0xFFFF0000);
                        g.drawLine(PlayerAccess.getX(PlayerAccess.getSelf()), PlayerAccess.getY(PlayerAccess.getSelf()) - PlayerAccess.getHeight(PlayerAccess.getSelf()) / 2,
                        		PlayerAccess.getX(crPlayer), PlayerAccess.getY(crPlayer) - PlayerAccess.getHeight(crPlayer) / 2);

                        if (highlightTarget) {
                            if (crPlayer != null && PlayerAccess.isValid(crPlayer)) {
                                if (PlayerAccess.getSelected() == null || !PlayerAccess.isValid(PlayerAccess.getSelected()) || PlayerAccess.getHp(PlayerAccess.getSelected()) > PlayerAccess.getHp(crPlayer)) {
                                    PlayerAccess.setSelected(crPlayer);
                                }
                            }
                        }
                    }
                }
                if(crPlayer != null && crPlayer.state == 31 && ScreenMenu.getCurrentMap() >= 85 && ScreenMenu.getCurrentMap() <= 90) {
                	g.setColor(0xFF000000);
                    g.drawLine(PlayerAccess.getX(PlayerAccess.getSelf()), PlayerAccess.getY(PlayerAccess.getSelf()) - PlayerAccess.getHeight(PlayerAccess.getSelf()) / 2,
                    		PlayerAccess.getX(crPlayer), PlayerAccess.getY(crPlayer) - PlayerAccess.getHeight(crPlayer) / 2);
                }
                
            }
        }
    }

	public void update() {
		if (BotController.getConfig().lockTarget) {
			if (BotController.getConfig().lockedPlayer != null && PlayerAccess.getSelected() != (BotController.getConfig().lockedPlayer)
					&& GameActions.findPlayer(PlayerAccess.getId(BotController.getConfig().lockedPlayer)) != null) {
				PlayerAccess.setSelected(BotController.getConfig().lockedPlayer);
				PlayerAccess.getSelf().targetPos = null;
				PlayerAccess.getSelf().moveRoute = null;
			}
		}

		if (!searchingZones) {
			if (autoFight && BotController.getConfig().enabled && !hasBossOnScreen()) {
				for (int i = 0; i < entries.size(); i++) {
					TimedEntry entry = entries.elementAt(i);
					if (entry != null) {
						if (entry.id != -1) {
							if (ScreenMenu.getCurrentMap() == entry.id) {
								searchingZones = true;
								ServerRequests.getInstance().sendRefresh();
								break;

							}
						}
					}
				}

			}
		}
		


		if (searchingZones && autoFight && BotController.getConfig().enabled
				&& (System.currentTimeMillis() - lastZoneSwitch) > 1000L) {
			if (ScreenMenu.getCurrentIndex() < GameActions.getZones().length - 1) {
				ServerRequests.getInstance().sendIndex((ScreenMenu.getCurrentIndex() + 1));
				lastZoneSwitch = System.currentTimeMillis();
			}
		}

		if (autoFight && BotController.getConfig().enabled && hasBossOnScreen()) {
			searchingZones = false;
		}

		autoAttack();
	}

    private boolean hasBossOnScreen() {
        for (int i = 0; i < GameActions.getPlayers().size(); i++) {
            PlayerState crPlayer = (PlayerState) GameActions.getPlayers().get(i);
            if (crPlayer != null) {
                if (bossNames != null && bossNames.length > 0) {
                    String crName = PlayerAccess.getName(crPlayer).toLowerCase();
                    if (matchesBoss(crName)) {
                        return true;
                    }
                }
            }
            if (crPlayer != null && bossNames == null && PlayerAccess.isValid(crPlayer)) {
                if (crPlayer.kind == 5) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int indexOfMap(String mapName) {
        for (int i = 0; i < MapTravel.getInstance().mapNames.length; i++) {
            if (MapTravel.getInstance().mapNames[i].toLowerCase().trim().contains(mapName.toLowerCase())) {
                return i;
            }
        }
        return -1;
    }
    
	public boolean matchesBoss(String name) {
		if (bossNames != null && bossNames.length > 0) {
			for (int j = 0; j < bossNames.length; j++) {
				String bossName = this.bossNames[j].toLowerCase().trim();
				if (bossName != null && !bossName.isEmpty()) {
					if (name.contains(bossName)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	public void loadBossNames() {
		bossNames = null;
		if (CacheStore.getString("boss") != null) {
			bossNames = CacheStore.getString("boss").toLowerCase().trim().length() > 0
					? CacheStore.getString("boss").toLowerCase().trim().split(";")
					: null;
		}
	}
	
	
	public void autoAttack() {
		if (!BotController.getConfig().enabled || !BotController.getConfig().autoSkill)
			return;

		if (hasBossOnScreen() && PlayerAccess.getSelected() != null && (PlayerAccess.getHp(PlayerAccess.getSelected()) <= range && PlayerAccess.getHp(PlayerAccess.getSelected()) > 0)
				&& PlayerAccess.getClassId(PlayerAccess.getSelected()) != 14 && PlayerAccess.getClassId(PlayerAccess.getSelected()) != 5
				&& (System.currentTimeMillis()
						- SkillBarUtil.getLastUse(GameActions.getSkillIds()[4])) > (SkillBarUtil
								.getCooldown(GameActions.getSkillIds()[4]))
		) {
			int x = PlayerAccess.getX(PlayerAccess.getSelected());
			int y = PlayerAccess.getY(PlayerAccess.getSelected());
			if (NumberParser.distance(PlayerAccess.getX(PlayerAccess.getSelf()), PlayerAccess.getY(PlayerAccess.getSelf()), x, y) > SkillBarUtil.getRange(GameActions.getSkillIds()[4])) {
				
				MapTravel.getInstance().travelTo(x, y);
			} else {
				GameActions.useSkill(GameActions.getSkillIds()[4], true);
				GameActions.useSkill(GameActions.getSkillIds()[4], true);
			}
		}
	}

	// The names the bot and the game hooks use.
	public void apply(ScaledCanvas g) { draw(g); }
	public void update(ScaledCanvas g) { drawHighlights(g); }
	public void addLine(String text) { addBossMessage(text); }
	public void tick() { update(); }
	public void reloadFilter() { loadBossNames(); }
	public boolean matchesFilter(String name) { return matchesBoss(name); }
}
