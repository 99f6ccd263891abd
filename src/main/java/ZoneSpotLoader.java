/*
 * Creates, restores and saves world stashes held in static Background arrays: named groups of one
 * or two entries, plus a lazily filled array of 15 extra stashes. Their state lives in save slot 4
 * as 36 back-to-back records, each a boolean flag followed by one to seven shorts, 228 bytes in
 * all. The offsets in openSpotStream, saveState, readFlags and writeDefaults all depend on that
 * single order. reloadSpots picks groups from TradeScreen fields and SceneManager.currentIndex,
 * builds each spot from its record, resets it and adds it to World when its scene is current, then
 * builds the flagged extras through getSpot. saveState writes live values where a spot exists and
 * copies the old bytes elsewhere.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Everything here is static, so the process has one set of spots. Every method reads and replaces
 * these same arrays; none of them takes a spot set as a parameter.
 */
public final class ZoneSpotLoader {

    /**
     * Two entries, records 0 and 1. The array exists while TradeScreen.lockerOffer is set or scene
     * 4 or 5 is current. Entry 0 is built only for the offer or scene 5, and entry 1 only for the
     * offer or scene 4. In scene 5 without the offer, entry 1 therefore stays null and saveState
     * copies its old record.
     */
    public static Background[] lockerSpots;
    /**
     * Two entries, records 2 and 3. Entry 0 is built for the offer or scene 14, and entry 1 for
     * the offer or scene 9. Record 2 is 5 bytes because it holds two counts.
     */
    public static Background[] hiddenCaches;
    /**
     * Two entries, records 4 and 5. Both are built together whenever the offer is set or scene 15
     * is current, so neither stays null while the array exists.
     */
    public static Background[] rooftopSpots;
    /**
     * Two entries, records 6 and 7, built together for the offer or scene 12. Record 7 holds three
     * counts, 7 bytes.
     */
    public static Background[] villageSpots;
    /**
     * One entry, record 8, for the offer or scene 22. Scene 22 also builds keySpots.
     */
    public static Background[] cabinSpots;
    /**
     * One entry, record 9, for the offer or scene 9. Scene 9 also builds hiddenCaches entry 1.
     */
    public static Background[] cellarSpots;
    /**
     * One entry, record 10, for the offer or scene 2.
     */
    public static Background[] farmSpots;
    /**
     * One entry, record 11, for the offer or scene 6. Scene 6 also builds quarrySpots, so both
     * groups load together there.
     */
    public static Background[] forestSpots;
    /**
     * One entry, record 12, for the offer or scene 6.
     */
    public static Background[] quarrySpots;
    /**
     * One entry, record 13, for the offer or scene 20. At 15 bytes (flag plus seven counts) this
     * is the largest record.
     */
    public static Background[] forestCaches;
    /**
     * One entry, record 14, for the offer or scene 15, the same scene as rooftopSpots.
     */
    public static Background[] campSpots;
    /**
     * One entry, record 15, for the offer or scene 17.
     */
    public static Background[] ambushSpots;
    /**
     * One entry, record 16, for the offer or scene 16. Record 16 is the last record before the
     * allSpots block, which starts at byte 93.
     */
    public static Background[] bunkerSpots;
    /**
     * One entry, record 31, for the offer or scene 19. Its record sits between allSpots records 30
     * and 32, which is why saveState handles allSpots in two separate places.
     */
    public static Background[] pitSpots;
    /**
     * One entry, record 33, for the offer or scene 16, the same scene as bunkerSpots.
     */
    public static Background[] crateSpots;
    /**
     * One entry, record 34, for the offer or scene 24.
     */
    public static Background[] lakeSpots;
    /**
     * One entry, record 35, the final record, for the offer or scene 22.
     */
    public static Background[] keySpots;
    
    /**
     * Fifteen entries created on demand by getSpot. Entry k uses record 17+k for k from 0 to 13,
     * and entry 14 uses record 32. reloadSpots never drops this array, and only clearAll resets
     * it, so built entries survive scene changes.
     */
    private static Background[] allSpots;
    
    /**
     * Releases every group and the extra stashes. It writes nothing to the save slot. Once it has
     * run, all arrays are null, so a later saveState copies every record from the old save rather
     * than live values. Elements are nulled before each array reference so that any other holder
     * of the same array, such as a caller of getAllSpots, sees empty entries too.
     */
    public static void clearAll() {
    	if (lockerSpots != null) {
    		for (int i = 0; i < lockerSpots.length; i++) {
				lockerSpots[i] = null;
			}
    	}
		lockerSpots = null;
    	if (hiddenCaches != null) {
    		for (int i = 0; i < hiddenCaches.length; i++) {
				hiddenCaches[i] = null;
			}
    	}
    	hiddenCaches = null;
    	if (rooftopSpots != null) {
    		for (int i = 0; i < rooftopSpots.length; i++) {
				rooftopSpots[i] = null;
			}
    	}
    	rooftopSpots = null;
    	if (villageSpots != null) {
    		for (int i = 0; i < villageSpots.length; i++) {
				villageSpots[i] = null;
			}
    	}
    	villageSpots = null;
    	if (cabinSpots != null) {
    		for (int i = 0; i < cabinSpots.length; i++) {
				cabinSpots[i] = null;
			}
    		cabinSpots = null;
    	}
    	if (cellarSpots != null) {
    		for (int i = 0; i < cellarSpots.length; i++) {
				cellarSpots[i] = null;
			}
    	}
    	cellarSpots = null;
    	if (farmSpots != null) {
    		for (int i = 0; i < farmSpots.length; i++) {
				farmSpots[i] = null;
			}
    	}
    	farmSpots = null;
    	if (forestSpots != null) {
    		for (int i = 0; i < forestSpots.length; i++) {
				forestSpots[i] = null;
			}
    	}
    	forestSpots = null;
    	if (quarrySpots != null) {
    		for (int i = 0; i < quarrySpots.length; i++) {
				quarrySpots[i] = null;
			}
    	}
    	quarrySpots = null;
    	if (forestCaches != null) {
    		for (int i = 0; i < forestCaches.length; i++) {
				forestCaches[i] = null;
			}
    	}
    	forestCaches = null;
    	if (campSpots != null) {
    		for (int i = 0; i < campSpots.length; i++) {
				campSpots[i] = null;
			}
    	}
    	campSpots = null;
    	if (ambushSpots != null) {
    		for (int i = 0; i < ambushSpots.length; i++) {
				ambushSpots[i] = null;
			}
    	}
    	ambushSpots = null;
    	if (bunkerSpots != null) {
    		for (int i = 0; i < bunkerSpots.length; i++) {
				bunkerSpots[i] = null;
			}
    	}
    	bunkerSpots = null;
    	if (pitSpots != null) {
    		for (int i = 0; i < pitSpots.length; i++) {
				pitSpots[i] = null;
			}
    	}
    	pitSpots = null;
    	if (crateSpots != null) {
    		for (int i = 0; i < crateSpots.length; i++) {
				crateSpots[i] = null;
			}
    	}
    	crateSpots = null;
    	if (lakeSpots != null) {
    		for (int i = 0; i < lakeSpots.length; i++) {
				lakeSpots[i] = null;
			}
    	}
    	lakeSpots = null;
    	if (keySpots != null) {
    		for (int i = 0; i < keySpots.length; i++) {
				keySpots[i] = null;
			}
    	}
    	keySpots = null;
    	if (allSpots != null) {
    		for (int i = 0; i < allSpots.length; i++) {
				allSpots[i] = null;
			}
    	}
    	allSpots = null;
    	// Requests a collection once the sprites and loaders are unreachable from here; the
    	// request is only a hint to the VM.
    	System.gc();
    }

    /**
     * Opens a fresh stream on slot 4, moves it to the start of record id (0 to 35), applies that
     * record's flag to spot with setActive, and returns the stream positioned at the record's
     * first count. The caller owns the returned stream and must close it. Each call reopens the
     * slot, so spots never share a stream position.
     */
    private static DataInputStream openSpotStream(int id, Background spot) {
        try {

            DataInputStream s = SaveSlots.openSlotStream(4);            
            // пропускаем записи всех предыдущих тайников
            int dist = 0;
            // Each test below adds the size of record k when id > k, so dist ends as the sum of
            // records 0 to id-1. Sizes are 1 for the flag plus 2 per count, taken in saveState's
            // order. Example: id 3 gives 3 + 3 + 5 = 11.
            if (id > 0) {
                dist += 3;                
            }
            if (id > 1) {
                dist += 3;
            }
            // Record 2 is 5 bytes because it carries two counts after its flag.
            if (id > 2) {
                dist += 5;                
            }
            if (id > 3) {
                dist += 3;                
            }
            // Record 4 is 9 bytes: a flag and four ammo counts.
            if (id > 4) {
                dist += 9;                
            }
            if (id > 5) {
                dist += 5;               
            }
            if (id > 6) {
                dist += 3;                
            }
            if (id > 7) {
                dist += 7;                
            }
            if (id > 8) {
                dist += 7;
            }
            if (id > 9) {
                dist += 5;
            }
            if (id > 10) {
                dist += 5;
            }
            if (id > 11) {
                dist += 5;
            }
            if (id > 12) {
                dist += 3;
            }
            // Record 13 is 15 bytes: a flag and seven counts. It is the largest record.
            if (id > 13) {
                dist += 15;
            }
            if (id > 14) {
                dist += 3;
            }
            if (id > 15) {
                dist += 3;
            }
            // Adding record 16 brings id 17 to an offset of 93, the same value readFlags skips to
            // reach the first extra stash.
            if (id > 16) {
                dist += 9;
            }
            if (id > 17) {
                dist += 3;
            }
            if (id > 18) {
                dist += 11;
            }
            if (id > 19) {
                dist += 13;
            }
            if (id > 20) {
                dist += 13;
            }
            if (id > 21) {
                dist += 9;
            }
            if (id > 22) {
                dist += 9;
            }
            if (id > 23) {
                dist += 9;
            }
            if (id > 24) {
                dist += 11;
            }
            if (id > 25) {
                dist += 5;
            }
            if (id > 26) {
                dist += 5;
            }
            if (id > 27) {
                dist += 7;
            }
            if (id > 28) {
                dist += 7;
            }
            if (id > 29) {
                dist += 5;
            }
            if (id > 30) {
                dist += 3;
            }
            if (id > 31) {
                dist += 5;
            }
            if (id > 32) {
                dist += 7;
            }
            if (id > 33) {
                dist += 3;
            }
            // Record 34 is the last size added, so id 35 lands at byte 225 and its 3-byte record
            // ends the 228-byte layout.
            if (id > 34) {
                dist += 7;
            }
            // Skips to the record's flag byte; the read after it leaves the stream at the first
            // short of the same record.
            s.skipBytes(dist);
            boolean activated = s.readBoolean();
            // The stored flag goes to setActive. reloadSpots and getSpot later call
            // setEnabled(true) regardless, and saveState writes back isEnabled.
            spot.setActive(activated);

            return s;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    // для незагруженных тайников запись копируется из прежнего сохранения
    public static void saveState(DataOutputStream os) {
        // Streams the old slot-4 data in parallel with the new output. Every record branch must
        // consume exactly as many old bytes as it writes, either by skipping after writing live
        // values or by copying field by field. Otherwise all later records shift. os is written
        // but never closed, so the caller owns it.
        try {
            // A separate read of the previous save, used only as the source for records whose spot
            // is not currently loaded.
            DataInputStream s = SaveSlots.openSlotStream(4);

            // When the whole group is absent, both of its records are copied unchanged from the
            // old save.
            if (lockerSpots != null) {
                if (lockerSpots[0] != null) {
                    // Live branch: the flag comes from isEnabled, and each count comes from
                    // counting the named item held by the spot.
                    os.writeBoolean(lockerSpots[0].isEnabled());
                    os.writeShort(lockerSpots[0].countSupply((Consumable) SkinCache.getItem("antirad")));
                    // Skips the 3 old bytes that the live values replaced, keeping the two streams
                    // aligned.
                    s.skipBytes(3);
                } else {
                    // Copy branch: the old flag and count pass through unchanged, which also
                    // advances the old stream past this record.
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                }
                if (lockerSpots[1] != null) {
                    os.writeBoolean(lockerSpots[1].isEnabled());
                    os.writeShort(lockerSpots[1].countItem((Firearm) SkinCache.getItem("obrez")));
                    s.skipBytes(3);
                } else {
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                }
            } else {
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
            }

            // Record 2 carries two counts, so the live branch writes 1 + 2 + 2 = 5 bytes and skips
            // 5.
            if (hiddenCaches != null) {
                if (hiddenCaches[0] != null) {
                    os.writeBoolean(hiddenCaches[0].isEnabled());
                    os.writeShort(hiddenCaches[0].countItem((Armor) SkinCache.getItem("kurtka")));
                    os.writeShort(hiddenCaches[0].countItem((Ammo) SkinCache.getItem("p5x39P")));
                    s.skipBytes(5);
                } else {
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                }
                if (hiddenCaches[1] != null) {
                    os.writeBoolean(hiddenCaches[1].isEnabled());
                    os.writeShort(hiddenCaches[1].countSupply(SkinCache.getItem("instrum_g")));
                    s.skipBytes(3);
                } else {
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                }
            } else {
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
            }

            // Record 4 writes four ammo counts after the flag, 9 bytes, in the order writeDefaults
            // gives their starting values.
            if (rooftopSpots != null) {
                if (rooftopSpots[0] != null) {
                    os.writeBoolean(rooftopSpots[0].isEnabled());
                    os.writeShort(rooftopSpots[0].countItem((Ammo) SkinCache.getItem("p9x18")));
                    os.writeShort(rooftopSpots[0].countItem((Ammo) SkinCache.getItem("p9x19")));
                    os.writeShort(rooftopSpots[0].countItem((Ammo) SkinCache.getItem("p45ACP")));
                    os.writeShort(rooftopSpots[0].countItem((Ammo) SkinCache.getItem("p5x45")));
                    s.skipBytes(9);
                } else {
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                }
                if (rooftopSpots[1] != null) {
                    os.writeBoolean(rooftopSpots[1].isEnabled());
                    os.writeShort(rooftopSpots[1].countItem((Firearm) SkinCache.getItem("il86")));
                    os.writeShort(rooftopSpots[1].countSupply((Consumable) SkinCache.getItem("aptechka_2")));
                    s.skipBytes(5);
                } else {
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                }
            } else {
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
            }
            
            // Record 6 has one count, while record 7 has three and skips 7.
            if (villageSpots != null) {
                if (villageSpots[0] != null) {
                    os.writeBoolean(villageSpots[0].isEnabled());
                    os.writeShort(villageSpots[0].countSupply((Artifact) SkinCache.getItem("meduza")));
                    s.skipBytes(3);
                } else {
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                }
                if (villageSpots[1] != null) {
                    os.writeBoolean(villageSpots[1].isEnabled());
                    os.writeShort(villageSpots[1].countItem((Ammo) SkinCache.getItem("p5x39")));
                    os.writeShort(villageSpots[1].countSupply((Consumable) SkinCache.getItem("antirad")));
                    os.writeShort(villageSpots[1].countSupply((Consumable) SkinCache.getItem("aptechka")));
                    s.skipBytes(7);
                } else {
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                }
            } else {
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
            }
            
            if (cabinSpots != null) {
                if (cabinSpots[0] != null) {
                    os.writeBoolean(cabinSpots[0].isEnabled());
                    os.writeShort(cabinSpots[0].countItem((Firearm) SkinCache.getItem("marta")));
                    os.writeShort(cabinSpots[0].countItem((Ammo) SkinCache.getItem("p9x19")));
                    os.writeShort(cabinSpots[0].countItem((Ammo) SkinCache.getItem("p45ACP")));
                    s.skipBytes(7);
                } else {
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                }
            } else {
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
            }
            
            if (cellarSpots != null) {
                if (cellarSpots[0] != null) {
                    os.writeBoolean(cellarSpots[0].isEnabled());
                    os.writeShort(cellarSpots[0].countSupply((Consumable) SkinCache.getItem("aptechka_2")));
                    os.writeShort(cellarSpots[0].countSupply((Consumable) SkinCache.getItem("vodka")));
                    s.skipBytes(5);
                } else {
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                }
            } else {
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
            }
            
            if (farmSpots != null) {
                if (farmSpots[0] != null) {
                    os.writeBoolean(farmSpots[0].isEnabled());
                    os.writeShort(farmSpots[0].countItem((Ammo) SkinCache.getItem("p9x19")));
                    os.writeShort(farmSpots[0].countItem((Firearm) SkinCache.getItem("walther_vasilev")));
                    s.skipBytes(5);
                } else {
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                }
            } else {
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
            }

            if (forestSpots != null) {
                if (forestSpots[0] != null) {
                    os.writeBoolean(forestSpots[0].isEnabled());
                    os.writeShort(forestSpots[0].countItem((Ammo) SkinCache.getItem("p12x70")));
                    os.writeShort(forestSpots[0].countSupply((Consumable) SkinCache.getItem("stalker")));
                    s.skipBytes(5);
                } else {
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                }
            } else {
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
            }
            
            if (quarrySpots != null) {
                if (quarrySpots[0] != null) {
                    os.writeBoolean(quarrySpots[0].isEnabled());
                    os.writeShort(quarrySpots[0].countItem((Armor) SkinCache.getItem("bandit_kurtka")));
                    s.skipBytes(3);
                } else {
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                }
            } else {
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
            }
            
            // Record 13 writes seven counts, 15 bytes. The copy branch below repeats seven
            // readShort calls for the same reason.
            if (forestCaches != null) {
                if (forestCaches[0] != null) {
                    os.writeBoolean(forestCaches[0].isEnabled());
                    os.writeShort(forestCaches[0].countItem((Armor) SkinCache.getItem("bandit_kurtka")));
                    os.writeShort(forestCaches[0].countItem((Ammo) SkinCache.getItem("p45ACP")));
                    os.writeShort(forestCaches[0].countItem((Firearm) SkinCache.getItem("pm")));
                    os.writeShort(forestCaches[0].countSupply((Consumable) SkinCache.getItem("brot")));
                    os.writeShort(forestCaches[0].countSupply((Consumable) SkinCache.getItem("konserv")));
                    os.writeShort(forestCaches[0].countSupply((Consumable) SkinCache.getItem("kolbas")));
                    os.writeShort(forestCaches[0].countSupply((Consumable) SkinCache.getItem("aptechka")));
                    s.skipBytes(15);
                } else {
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                }
            } else {
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
            }
            
            if (campSpots != null) {
                if (campSpots[0] != null) {
                    os.writeBoolean(campSpots[0].isEnabled());
                    os.writeShort(campSpots[0].countSupply((Artifact) SkinCache.getItem("kristall")));
                    s.skipBytes(3);
                } else {
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                }
            } else {
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
            }
            
            if (ambushSpots != null) {
                if (ambushSpots[0] != null) {
                    os.writeBoolean(ambushSpots[0].isEnabled());
                    os.writeShort(ambushSpots[0].countItem((Firearm) SkinCache.getItem("deagle")));
                    s.skipBytes(3);
                } else {
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                }
            } else {
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
            }
            
            if (bunkerSpots != null) {
                if (bunkerSpots[0] != null) {
                    os.writeBoolean(bunkerSpots[0].isEnabled());
                    os.writeShort(bunkerSpots[0].countItem((Armor) SkinCache.getItem("bandit_kurtka")));
                    os.writeShort(bunkerSpots[0].countItem((Ammo) SkinCache.getItem("p12x70")));
                    os.writeShort(bunkerSpots[0].countSupply((Consumable) SkinCache.getItem("brot")));
                    os.writeShort(bunkerSpots[0].countSupply((Consumable) SkinCache.getItem("kolbas")));
                    s.skipBytes(9);
                } else {
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                }
            } else {
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
            }
            // Requests a collection midway, after the named groups and before the larger allSpots
            // block.
            System.gc();
            
            // Records 17 to 30 belong to allSpots entries 0 to 13. Entry 14 is written later,
            // after pitSpots' record 31, to follow the file order.
            if (allSpots != null) {
                if (allSpots[0] != null) {
                    os.writeBoolean(allSpots[0].isEnabled());
                    os.writeShort(allSpots[0].countSupply((Artifact) SkinCache.getItem("puzir")));
                    s.skipBytes(3);
                } else {
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                }
                if (allSpots[1] != null) {
                    os.writeBoolean(allSpots[1].isEnabled());
                    os.writeShort(allSpots[1].countItem((Ammo) SkinCache.getItem("p45ACP")));
                    os.writeShort(allSpots[1].countItem((Ammo) SkinCache.getItem("p5x45")));
                    os.writeShort(allSpots[1].countSupply((Consumable) SkinCache.getItem("aptechka")));
                    os.writeShort(allSpots[1].countSupply((Consumable) SkinCache.getItem("aptechka_3")));
                    os.writeShort(allSpots[1].countSupply((Consumable) SkinCache.getItem("bint")));
                    // Record 18 carries five counts, so 11 bytes are skipped.
                    s.skipBytes(11);
                } else {
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                }
                if (allSpots[2] != null) {
                    os.writeBoolean(allSpots[2].isEnabled());
                    os.writeShort(allSpots[2].countItem((Ammo) SkinCache.getItem("p9x18")));
                    os.writeShort(allSpots[2].countItem((Ammo) SkinCache.getItem("p12x70")));
                    os.writeShort(allSpots[2].countItem((Ammo) SkinCache.getItem("p5x39")));
                    os.writeShort(allSpots[2].countSupply((Consumable) SkinCache.getItem("vodka")));
                    os.writeShort(allSpots[2].countSupply((Consumable) SkinCache.getItem("antirad")));
                    os.writeShort(allSpots[2].countSupply((Consumable) SkinCache.getItem("bint")));
                    // Records 19 and 20 each carry six counts, 13 bytes.
                    s.skipBytes(13);
                } else {
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                }
                if (allSpots[3] != null) {
                    os.writeBoolean(allSpots[3].isEnabled());
                    os.writeShort(allSpots[3].countSupply((Artifact) SkinCache.getItem("kolobok")));
                    os.writeShort(allSpots[3].countSupply((Consumable) SkinCache.getItem("brot")));
                    os.writeShort(allSpots[3].countSupply((Consumable) SkinCache.getItem("kolbas")));
                    os.writeShort(allSpots[3].countSupply((Consumable) SkinCache.getItem("antirad")));
                    os.writeShort(allSpots[3].countSupply((Consumable) SkinCache.getItem("stalker")));
                    os.writeShort(allSpots[3].countSupply((Consumable) SkinCache.getItem("bint")));
                    s.skipBytes(13);
                } else {
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                }
                if (allSpots[4] != null) {
                    os.writeBoolean(allSpots[4].isEnabled());
                    os.writeShort(allSpots[4].countItem((Ammo) SkinCache.getItem("p9x19")));
                    os.writeShort(allSpots[4].countSupply((Consumable) SkinCache.getItem("vodka")));
                    os.writeShort(allSpots[4].countSupply((Consumable) SkinCache.getItem("stalker")));
                    os.writeShort(allSpots[4].countSupply((Consumable) SkinCache.getItem("bint")));
                    s.skipBytes(9);
                } else {
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                }
                if (allSpots[5] != null) {
                    os.writeBoolean(allSpots[5].isEnabled());
                    os.writeShort(allSpots[5].countItem((Ammo) SkinCache.getItem("p9x19")));
                    os.writeShort(allSpots[5].countItem((Ammo) SkinCache.getItem("p12x70")));
                    os.writeShort(allSpots[5].countItem((Firearm) SkinCache.getItem("ak74")));
                    os.writeShort(allSpots[5].countItem((Firearm) SkinCache.getItem("mp5")));
                    s.skipBytes(9);
                } else {
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                }
                if (allSpots[6] != null) {
                    os.writeBoolean(allSpots[6].isEnabled());
                    os.writeShort(allSpots[6].countItem((Ammo) SkinCache.getItem("p5x45")));
                    os.writeShort(allSpots[6].countSupply((Consumable) SkinCache.getItem("kolbas")));
                    os.writeShort(allSpots[6].countSupply((Consumable) SkinCache.getItem("vodka")));
                    os.writeShort(allSpots[6].countSupply((Consumable) SkinCache.getItem("antirad")));
                    s.skipBytes(9);
                } else {
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                }
                if (allSpots[7] != null) {
                    os.writeBoolean(allSpots[7].isEnabled());
                    os.writeShort(allSpots[7].countSupply((Consumable) SkinCache.getItem("brot")));
                    os.writeShort(allSpots[7].countSupply((Consumable) SkinCache.getItem("kolbas")));
                    os.writeShort(allSpots[7].countSupply((Consumable) SkinCache.getItem("aptechka")));
                    os.writeShort(allSpots[7].countSupply((Consumable) SkinCache.getItem("antirad")));
                    os.writeShort(allSpots[7].countSupply((Consumable) SkinCache.getItem("bint")));
                    s.skipBytes(11);
                } else {
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                }
                if (allSpots[8] != null) {
                    os.writeBoolean(allSpots[8].isEnabled());
                    os.writeShort(allSpots[8].countSupply((Consumable) SkinCache.getItem("brot")));
                    os.writeShort(allSpots[8].countSupply((Consumable) SkinCache.getItem("vodka")));
                    s.skipBytes(5);
                } else {
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                }
                if (allSpots[9] != null) {
                    os.writeBoolean(allSpots[9].isEnabled());
                    os.writeShort(allSpots[9].countItem((Ammo) SkinCache.getItem("p9x19")));
                    os.writeShort(allSpots[9].countSupply((Consumable) SkinCache.getItem("konserv")));
                    s.skipBytes(5);
                } else {
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                }
                if (allSpots[10] != null) {
                    os.writeBoolean(allSpots[10].isEnabled());
                    os.writeShort(allSpots[10].countItem((Ammo) SkinCache.getItem("p45ACP")));
                    os.writeShort(allSpots[10].countItem((Firearm) SkinCache.getItem("kolt1919")));
                    os.writeShort(allSpots[10].countSupply((Consumable) SkinCache.getItem("antirad")));
                    s.skipBytes(7);
                } else {
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                }
                if (allSpots[11] != null) {
                    os.writeBoolean(allSpots[11].isEnabled());
                    os.writeShort(allSpots[11].countItem((Ammo) SkinCache.getItem("p9x18")));
                    os.writeShort(allSpots[11].countSupply((Consumable) SkinCache.getItem("brot")));
                    os.writeShort(allSpots[11].countSupply((Consumable) SkinCache.getItem("bint")));
                    s.skipBytes(7);
                } else {
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                }
                if (allSpots[12] != null) {
                    os.writeBoolean(allSpots[12].isEnabled());
                    os.writeShort(allSpots[12].countItem((Firearm) SkinCache.getItem("kolt1919")));
                    os.writeShort(allSpots[12].countSupply((Consumable) SkinCache.getItem("aptechka")));
                    s.skipBytes(5);
                } else {
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                }
                if (allSpots[13] != null) {
                    os.writeBoolean(allSpots[13].isEnabled());
                    // Record 30 carries a single count for entry 13.
                    os.writeShort(allSpots[13].countSupply(SkinCache.getItem("uni_kostum")));
                    s.skipBytes(3);
                } else {
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                }
            } else {
                // No extra stash has been built yet, so records 17 to 30 (110 bytes) are copied
                // field by field in the exact shapes written above.
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
            }
            
            // Record 31 sits between the two allSpots parts; its flag is followed by two counts.
            if (pitSpots != null) {
                if (pitSpots[0] != null) {
                    os.writeBoolean(pitSpots[0].isEnabled());
                    os.writeShort(pitSpots[0].countSupply((Artifact) SkinCache.getItem("lighter")));
                    os.writeShort(pitSpots[0].countItem((Firearm) SkinCache.getItem("il86")));
                    s.skipBytes(5);
                } else {
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                }
            } else {
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
            }
            
            // Second part of allSpots: entry 14, record 32, with three counts and 7 bytes.
            if (allSpots != null) {
                if (allSpots[14] != null) {
                    os.writeBoolean(allSpots[14].isEnabled());
                    os.writeShort(allSpots[14].countSupply((Consumable) SkinCache.getItem("konserv")));
                    os.writeShort(allSpots[14].countItem((Ammo) SkinCache.getItem("p5x45")));
                    os.writeShort(allSpots[14].countItem((Ammo) SkinCache.getItem("p9x39")));
                    s.skipBytes(7);
                } else {
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                }
            } else {
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
            }
            
            if (crateSpots != null) {
                if (crateSpots[0] != null) {
                    os.writeBoolean(crateSpots[0].isEnabled());
                    os.writeShort(crateSpots[0].countItem((Firearm) SkinCache.getItem("chaser12")));
                    s.skipBytes(3);
                } else {
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                }
            } else {
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
            }
            
            if (lakeSpots != null) {
                if (lakeSpots[0] != null) {
                    os.writeBoolean(lakeSpots[0].isEnabled());
                    os.writeShort(lakeSpots[0].countSupply((Consumable) SkinCache.getItem("antirad")));
                    os.writeShort(lakeSpots[0].countSupply((Consumable) SkinCache.getItem("bint")));
                    os.writeShort(lakeSpots[0].countItem((Ammo) SkinCache.getItem("p9x19")));
                    s.skipBytes(7);
                } else {
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                    os.writeShort(s.readShort());
                }
            } else {
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
                os.writeShort(s.readShort());
            }
            
            // Record 35 ends the layout. After it the old stream should be exhausted.
            if (keySpots != null) {
                if (keySpots[0] != null) {
                    os.writeBoolean(keySpots[0].isEnabled());
                    os.writeShort(keySpots[0].countItem((Armor) SkinCache.getItem("bulat")));
                    s.skipBytes(3);
                } else {
                    os.writeBoolean(s.readBoolean());
                    os.writeShort(s.readShort());
                }
            } else {
                os.writeBoolean(s.readBoolean());
                os.writeShort(s.readShort());
            }
            
            // Only the old input stream is closed here; os stays open for the caller.
            s.close();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // флаги 15 дополнительных тайников из сохранения
    private static boolean[] readFlags() {
        // Collects only the flag byte of each extra-stash record, records 17 to 30 and 32, without
        // building any spot. It walks the stream by skipping each record's remaining count bytes.
        try {
            // One entry per allSpots slot. Index k matches getSpot(k).
            boolean[] flags = new boolean[15];
            DataInputStream data = SaveSlots.openSlotStream(4);    
            // The four terms sum to 93, the combined size of records 0 to 16, which is the offset
            // openSpotStream computes for id 17.
            data.skipBytes(19 + 23 + 26 + 25);
            // Flag of record 17, which belongs to allSpots entry 0.
            flags[0] = data.readBoolean();
            // Skips record 17's single count to reach record 18's flag.
            data.skipBytes(2);
            flags[1] = data.readBoolean();
            // Record 18 is 11 bytes, so 10 remain after its flag.
            data.skipBytes(10);
            flags[2] = data.readBoolean();
            // Records 19 and 20 are 13 bytes each, so 12 bytes remain after each flag.
            data.skipBytes(12);
            flags[3] = data.readBoolean();
            data.skipBytes(12);
            flags[4] = data.readBoolean();
            // Records 21 to 23 are 9 bytes each, so 8 bytes remain after each flag.
            data.skipBytes(8);
            flags[5] = data.readBoolean();
            data.skipBytes(8);
            flags[6] = data.readBoolean();
            data.skipBytes(8);
            flags[7] = data.readBoolean();
            // Record 24 is 11 bytes, so 10 bytes remain after its flag.
            data.skipBytes(10);
            flags[8] = data.readBoolean();
            // Records 25, 26 and 29 are 5 bytes each, so 4 bytes are skipped after each flag.
            data.skipBytes(4);
            flags[9] = data.readBoolean();
            data.skipBytes(4);
            flags[10] = data.readBoolean();
            // Records 27 and 28 are 7 bytes each, so 6 bytes are skipped after each flag.
            data.skipBytes(6);
            flags[11] = data.readBoolean();
            data.skipBytes(6);
            flags[12] = data.readBoolean();
            data.skipBytes(4);
            // Flag of record 30, allSpots entry 13.
            flags[13] = data.readBoolean();
            // Record 30's short, then record 31 (pitSpots[0]) whole: a boolean and two shorts.
            data.skipBytes(2 + 1 + 4);
            // Flag of record 32, allSpots entry 14.
            flags[14] = data.readBoolean();
            data.close();
            return flags;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    // начальное содержимое тайников, в порядке записей saveState
    public static void writeDefaults(DataOutputStream os) {
        // Writes a fresh 228-byte slot-4 image: every flag false, followed by each record's
        // starting counts. The field order mirrors saveState exactly, so the offsets in
        // openSpotStream and readFlags hold for a new game too.
        try {
            // Record 0, lockerSpots entry 0: flag and an antirad count of 4.
            os.writeBoolean(false);
            os.writeShort(4);
            os.writeBoolean(false);
            os.writeShort(1);
            // Record 2, hiddenCaches entry 0: two counts, kurtka 1 and p5x39P 30.
            os.writeBoolean(false);
            os.writeShort(1);
            os.writeShort(30);
            os.writeBoolean(false);
            os.writeShort(1);
            // Record 4, rooftopSpots entry 0: counts for p9x18, p9x19, p45ACP and p5x45, in
            // saveState's order.
            os.writeBoolean(false);
            os.writeShort(45);
            os.writeShort(15);
            os.writeShort(36);
            os.writeShort(60);
            os.writeBoolean(false);
            os.writeShort(1);
            os.writeShort(1);  
            os.writeBoolean(false);
            os.writeShort(1);
            os.writeBoolean(false);
            os.writeShort(60);
            os.writeShort(2);
            os.writeShort(1);
            os.writeBoolean(false);
            os.writeShort(1);
            os.writeShort(120);
            os.writeShort(55);
            os.writeBoolean(false);
            os.writeShort(2);
            os.writeShort(1);
            os.writeBoolean(false);
            os.writeShort(25);
            os.writeShort(1);
            os.writeBoolean(false);
            os.writeShort(30);
            os.writeShort(2);
            os.writeBoolean(false);
            os.writeShort(1);
            // Record 13, forestCaches entry 0: seven counts, 15 bytes, in the item order saveState
            // uses.
            os.writeBoolean(false);
            os.writeShort(1);
            os.writeShort(25);
            os.writeShort(1);
            os.writeShort(2);
            os.writeShort(1);
            os.writeShort(1);
            os.writeShort(4);
            os.writeBoolean(false);
            os.writeShort(1);
            os.writeBoolean(false);
            os.writeShort(1);
            // Record 16, bunkerSpots entry 0: four counts. The next record starts at byte 93.
            os.writeBoolean(false);
            os.writeShort(1);
            os.writeShort(45);
            os.writeShort(1);
            os.writeShort(1);
            // Record 17, allSpots entry 0, the first extra stash. Its flag here is what readFlags
            // reads first.
            os.writeBoolean(false);
            os.writeShort(1);
            os.writeBoolean(false);
            os.writeShort(90);
            os.writeShort(85);
            os.writeShort(2);
            os.writeShort(1);
            os.writeShort(4);
            // Record 19, allSpots entry 2: six counts, p9x18 175 through bint 11.
            os.writeBoolean(false);
            os.writeShort(175);
            os.writeShort(190);
            os.writeShort(40);
            os.writeShort(3);
            os.writeShort(4);
            os.writeShort(11);
            os.writeBoolean(false);
            os.writeShort(1);
            os.writeShort(2);
            os.writeShort(4);
            os.writeShort(9);
            os.writeShort(7);
            os.writeShort(15);
            os.writeBoolean(false);
            os.writeShort(40);
            os.writeShort(7);
            os.writeShort(4);
            os.writeShort(2);
            os.writeBoolean(false);
            os.writeShort(160);
            os.writeShort(85);
            os.writeShort(1);
            os.writeShort(2);
            os.writeBoolean(false);
            os.writeShort(40);
            os.writeShort(1);
            os.writeShort(4);
            os.writeShort(1);
            os.writeBoolean(false);
            os.writeShort(2);
            os.writeShort(1);
            os.writeShort(2);
            os.writeShort(2);
            os.writeShort(3);
            os.writeBoolean(false);
            os.writeShort(1);
            os.writeShort(10);
            os.writeBoolean(false);
            os.writeShort(28);
            os.writeShort(5);
            os.writeBoolean(false);
            os.writeShort(24);
            os.writeShort(1);
            os.writeShort(1);
            os.writeBoolean(false);
            os.writeShort(55);
            os.writeShort(2);
            os.writeShort(10);
            os.writeBoolean(false);
            os.writeShort(1);
            os.writeShort(1);
            // Record 30, allSpots entry 13: flag and one count.
            os.writeBoolean(false);
            os.writeShort(1);
            // Record 31, pitSpots entry 0: lighter and il86 counts.
            os.writeBoolean(false);
            os.writeShort(1);
            os.writeShort(1);
            // Record 32, allSpots entry 14: konserv 5, p5x45 40, p9x39 35.
            os.writeBoolean(false);
            os.writeShort(5);
            os.writeShort(40);
            os.writeShort(35);
            // Record 33, crateSpots entry 0: one count.
            os.writeBoolean(false);
            os.writeShort(1);
            // Record 34, lakeSpots entry 0: antirad 2, bint 4, p9x19 62.
            os.writeBoolean(false);
            os.writeShort(2);
            os.writeShort(4);
			os.writeShort(62);
			// Record 35, keySpots entry 0, the last 3 bytes, ending at byte 228.
			os.writeBoolean(false);
			os.writeShort(1);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Runs in three passes over the named groups, then handles the extras. First it allocates or
     * drops each array based on its TradeScreen field and SceneManager.currentIndex. Then it
     * rebuilds every entry whose condition holds from its save record. Then it resets every built
     * entry and adds it to World when its scene is current. Finally it builds each flagged extra
     * stash through getSpot.
     */
    public static void reloadSpots() {
        try {
            // currentIndex - 5 == 0 is simply currentIndex == 5. An existing array is kept, but
            // the second pass replaces its entries anyway.
            if (TradeScreen.lockerOffer != null || SceneManager.currentIndex - 5 == 0
                    || SceneManager.currentIndex - 4 == 0) {
                if (lockerSpots == null) {
                    lockerSpots = new Background[2];
                }
            } else {
                if (lockerSpots != null) {
                    // Dropping the array means saveState copies these records from the old save
                    // instead of writing live values.
                    lockerSpots = null;
                }
            }
            // Scenes 14 and 9 each need only one of the two entries, but the array is sized for
            // both.
            if (TradeScreen.hiddenCacheOffer != null || SceneManager.currentIndex - 14 == 0
                    || SceneManager.currentIndex - 9 == 0) {
                if (hiddenCaches == null) {
                    hiddenCaches = new Background[2];
                }
            } else {
                if (hiddenCaches != null) {
                    hiddenCaches = null;
                }
            }
            if (TradeScreen.rooftopOffer != null || SceneManager.currentIndex - 15 == 0) {
                if (rooftopSpots == null) {
                    rooftopSpots = new Background[2];
                }
            } else {
                if (rooftopSpots != null) {
                    rooftopSpots = null;
                }
            }
            if (TradeScreen.villageOffer != null || SceneManager.currentIndex - 12 == 0) {
                if (villageSpots == null) {
                    villageSpots = new Background[2];
                }
            } else {
                if (villageSpots != null) {
                    villageSpots = null;
                }
            }
            if (TradeScreen.cabinOffer != null || SceneManager.currentIndex - 22 == 0) {
                if (cabinSpots == null) {
                    cabinSpots = new Background[1];
                }
            } else {
                if (cabinSpots != null) {
                    cabinSpots = null;
                }
            }
            // Scene 9 also allocates hiddenCaches above, so both groups are present together
            // there.
            if (TradeScreen.cellarOffer != null || SceneManager.currentIndex - 9 == 0) {
                if (cellarSpots == null) {
                    cellarSpots = new Background[1];
                }
            } else {
                if (cellarSpots != null) {
                    cellarSpots = null;
                }
            }
            if (TradeScreen.farmOffer != null || SceneManager.currentIndex - 2 == 0) {
                if (farmSpots == null) {
                    farmSpots = new Background[1];
                }
            } else {
                if (farmSpots != null) {
                    farmSpots = null;
                }
            }
            if (TradeScreen.forestOffer != null || SceneManager.currentIndex - 6 == 0) {
                if (forestSpots == null) {
                    forestSpots = new Background[1];
                }
            } else {
                if (forestSpots != null) {
                    forestSpots = null;
                }
            }
            // Same scene 6 as forestSpots.
            if (TradeScreen.quarryOffer != null || SceneManager.currentIndex - 6 == 0) {
                if (quarrySpots == null) {
                    quarrySpots = new Background[1];
                }
            } else {
                if (quarrySpots != null) {
                    quarrySpots = null;
                }
            }
            if (TradeScreen.forestCacheOffer != null || SceneManager.currentIndex - 20 == 0) {
                if (forestCaches == null) {
                    forestCaches = new Background[1];
                }
            } else {
                if (forestCaches != null) {
                    forestCaches = null;
                }
            }

            if (TradeScreen.campOffer != null || SceneManager.currentIndex - 15 == 0) {
                if (campSpots == null) {
                    campSpots = new Background[1];
                }
            } else {
                if (campSpots != null) {
                    campSpots = null;
                }
            }
            if (TradeScreen.ambushOffer != null || SceneManager.currentIndex - 17 == 0) {
                if (ambushSpots == null) {
                    ambushSpots = new Background[1];
                }
            } else {
                if (ambushSpots != null) {
                    ambushSpots = null;
                }
            }
            if (TradeScreen.bunkerOffer != null || SceneManager.currentIndex - 16 == 0) {
                if (bunkerSpots == null) {
                    bunkerSpots = new Background[1];
                }
            } else {
                if (bunkerSpots != null) {
                    bunkerSpots = null;
                }
            }
            if (TradeScreen.pitOffer != null || SceneManager.currentIndex - 19 == 0) {
                if (pitSpots == null) {
                    pitSpots = new Background[1];
                }
            } else {
                if (pitSpots != null) {
                    pitSpots = null;
                }
            }
            if (TradeScreen.crateOffer != null || SceneManager.currentIndex - 16 == 0) {
                if (crateSpots == null) {
                    crateSpots = new Background[1];
                }
            } else {
                if (crateSpots != null) {
                    crateSpots = null;
                }
            }
            if (TradeScreen.lakeOffer != null || SceneManager.currentIndex - 24 == 0) {
                if (lakeSpots == null) {
                    lakeSpots = new Background[1];
                }
            } else {
                if (lakeSpots != null) {
                    lakeSpots = null;
                }
            }
            if (TradeScreen.keyOffer != null || SceneManager.currentIndex - 22 == 0) {
                if (keySpots == null) {
                    keySpots = new Background[1];
                }
            } else {
                if (keySpots != null) {
                    keySpots = null;
                }
            }

            // Requests a collection between dropping unused arrays and loading images for the new
            // ones.
            System.gc();

            // This condition must stay identical to the one that allocated lockerSpots; otherwise
            // indexing below would hit a null array.
            if (TradeScreen.lockerOffer != null || SceneManager.currentIndex - 5 == 0
                    || SceneManager.currentIndex - 4 == 0) {
                // The narrower per-entry test decides which of the two entries is built.
                if (TradeScreen.lockerOffer != null || SceneManager.currentIndex - 5 == 0) {
                    lockerSpots[0] = new SpotObject1(new TiledSprite(Image.createImage("/res/object24.png")), 1111,
                            956);
                    // Record 0: applies the saved flag and leaves the stream at the record's
                    // counts.
                    DataInputStream s = openSpotStream(0, lockerSpots[0]);
                    // The loader is constructed on the stream while it is positioned at this
                    // record's first count.
                    lockerSpots[0].setLoader(new SpotLoader1(s));
                    // Closed immediately after the loader is constructed; each spot opens its own
                    // stream.
                    s.close();
                    lockerSpots[0]
                            .setMessage("Камер хранения в Зоне нет, извиняй. Если поторопишся, найдёшь схрон возле сгоревшего хутора.");
                    lockerSpots[0].setPrice(450);
                }

                // Entry 1 uses record 1 and builds for the offer or scene 4, independently of
                // entry 0.
                if (TradeScreen.lockerOffer != null || SceneManager.currentIndex - 4 == 0) {
                    lockerSpots[1] = new SpotObject2(new TiledSprite(Image.createImage("/res/object57.png")), 1136,
                            1333);
                    DataInputStream s = openSpotStream(1, lockerSpots[1]);
                    lockerSpots[1].setLoader(new SpotLoader2(s));
                    s.close();
                    lockerSpots[1]
                            .setMessage("Получишь даже чуть больше, чем заплатил. Твоя награда в могиле с противогазом,"
                                    + " около старой церкви.");
                    lockerSpots[1].setPrice(500);
                }
            }
            if (TradeScreen.hiddenCacheOffer != null || SceneManager.currentIndex - 14 == 0
                    || SceneManager.currentIndex - 9 == 0) {
                // Entry 0 uses record 2.
                if (TradeScreen.hiddenCacheOffer != null || SceneManager.currentIndex - 14 == 0) {
                    hiddenCaches[0] = new SpotObject3(new TiledSprite(Image.createImage("/res/object34.png")), 1146,
                            1137);
                    DataInputStream s = openSpotStream(2, hiddenCaches[0]);
                    hiddenCaches[0].setLoader(new SpotLoader3(s));
                    s.close();
                    hiddenCaches[0]
                            .setMessage("Да вот недавно получил наводку, тут недалеко возле кладбища найдёшь хабар"
                                    + " в пеньке. Будем считать, для тебя как для друга постарался.");
                    hiddenCaches[0].setPrice(1500);
                }

                // Entry 1 uses record 3.
                if (TradeScreen.hiddenCacheOffer != null || SceneManager.currentIndex - 9 == 0) {
                    hiddenCaches[1] = new SpotObject4(new TiledSprite(Image.createImage("/res/object28.png")), 390,
                            1390);
                    DataInputStream s = openSpotStream(3, hiddenCaches[1]);
                    hiddenCaches[1].setLoader(new SpotLoader4(s));
                    s.close();
                    hiddenCaches[1].setMessage("Я всегда плачу по счетам, так что вот, держи координаты хабара.");
                    hiddenCaches[1].setPrice(1750);
                }
            }
            // Both rooftop entries are built together, from records 4 and 5.
            if (TradeScreen.rooftopOffer != null || SceneManager.currentIndex - 15 == 0) {
                rooftopSpots[0] = new SpotObject5(new TiledSprite(Image.createImage("/res/object21.png")), 221, 381);
                DataInputStream s = openSpotStream(4, rooftopSpots[0]);
                rooftopSpots[0].setLoader(new SpotLoader5(s));
                s.close();
                rooftopSpots[0]
                        .setMessage("Во время перегруппировки на блокпосте спрятал боеприпас в бетонном кольце.");
                rooftopSpots[0].setPrice(675);

                rooftopSpots[1] = new SpotObject6(new TiledSprite(Image.createImage("/res/object36.png")), 1273, 355);
                DataInputStream s_1 = openSpotStream(5, rooftopSpots[1]);
                // Loader class numbers do not follow record order: record 5 gets SpotLoader8,
                // while records 6 and 7 get SpotLoader6 and SpotLoader7.
                rooftopSpots[1].setLoader(new SpotLoader8(s_1));
                s_1.close();
                rooftopSpots[1].setMessage("Получишь даже чуть больше, чем заплатил. Хабар сможешь найти на заправке.");
                rooftopSpots[1].setPrice(2675);
            }
            if (TradeScreen.villageOffer != null || SceneManager.currentIndex - 12 == 0) {
                villageSpots[0] = new SpotObject7(new TiledSprite(Image.createImage("/res/object34.png")), 1239, 59);
                DataInputStream s = openSpotStream(6, villageSpots[0]);
                villageSpots[0].setLoader(new SpotLoader6(s));
                s.close();
                villageSpots[0].setMessage("Получи наводку на тайничок! Недалеко от блокпоста, по моим данным,"
                        + " есть кое-что ценное.");
                villageSpots[0].setPrice(1200);

                villageSpots[1] = new SpotObject8(new TiledSprite(Image.createImage("/res/object34.png")), 972, 627);
                DataInputStream s_1 = openSpotStream(7, villageSpots[1]);
                villageSpots[1].setLoader(new SpotLoader7(s_1));
                s_1.close();
                villageSpots[1]
                        .setMessage("Уговор дороже денег! Найдешь хабар в пеньке, недалеко от блокпоста.");
                villageSpots[1].setPrice(750);
            }
            if (TradeScreen.cabinOffer != null || SceneManager.currentIndex - 22 == 0) {
                cabinSpots[0] = new SpotObject9(new TiledSprite(Image.createImage("/res/object28.png")), 443, 166);
                DataInputStream s = openSpotStream(8, cabinSpots[0]);
                cabinSpots[0].setLoader(new SpotLoader9(s));
                s.close();
                cabinSpots[0].setMessage("Спрятал хабар нехилий в камни, пистолетик там и другие ценности."
                        + " Можешь забрать.");
                cabinSpots[0].setPrice(650);
            }
            if (TradeScreen.cellarOffer != null || SceneManager.currentIndex - 9 == 0) {
                // Record 9. The sprite resource is shared with pitSpots and crateSpots.
                cellarSpots[0] = new SpotObject10(new TiledSprite(Image.createImage("/res/object23.png")), 824, 546);
                DataInputStream s = openSpotStream(9, cellarSpots[0]);
                cellarSpots[0].setLoader(new SpotLoader10(s));
                s.close();
                cellarSpots[0].setMessage("Получи наводку на тайничок! Найдешь его в старом запорожце, недалеко от старой заправки.");
                cellarSpots[0].setPrice(450);
            }
            if (TradeScreen.farmOffer != null || SceneManager.currentIndex - 2 == 0) {
                farmSpots[0] = new SpotObject11(new TiledSprite(Image.createImage("/res/object104.png")), 903, 136);
                DataInputStream s = openSpotStream(10, farmSpots[0]);
                farmSpots[0].setLoader(new SpotLoader11(s));
                s.close();
                farmSpots[0].setMessage("Раз такое дело, держи коордианты тайничка моего, возле ферм в куске трубы сделал схрон - когда с Кордона возращался. Можешь забрать, за небольшую сумму.");
                farmSpots[0].setPrice(500);
            }
            if (TradeScreen.forestOffer != null || SceneManager.currentIndex - 6 == 0) {
                forestSpots[0] = new SpotObject12(new TiledSprite(Image.createImage("/res/object104.png")), 88, 410);
                DataInputStream s = openSpotStream(11, forestSpots[0]);
                forestSpots[0].setLoader(new SpotLoader12(s));
                s.close();
                forestSpots[0].setMessage("Когда отбивался от собак, скинул несколько своих вещей в камнях, чтобы до базы быстрее добежать. Если хочешь, наводку кину так как мне эти вещи больше не понадобятся.");
                forestSpots[0].setPrice(450);
            }
            
            if (TradeScreen.quarryOffer != null || SceneManager.currentIndex - 6 == 0) {
                quarrySpots[0] = new SpotObject13(new TiledSprite(Image.createImage("/res/object104.png")), 898, 1098);
                DataInputStream s = openSpotStream(12, quarrySpots[0]);
                quarrySpots[0].setLoader(new SpotLoader13(s));
                s.close();
                quarrySpots[0].setMessage("Призраков не боишся? Тогда ищи на заброшенном кладбище тайник, в обрезке трубы.");
                quarrySpots[0].setPrice(750);
            }
            // Record 13, the 15-byte record with seven counts.
            if (TradeScreen.forestCacheOffer != null || SceneManager.currentIndex - 20 == 0) {
                forestCaches[0] = new SpotObject14(new TiledSprite(Image.createImage("/res/object34.png")), 1878, 196);
                DataInputStream s = openSpotStream(13, forestCaches[0]);
                forestCaches[0].setLoader(new SpotLoader14(s));
                s.close();
                forestCaches[0].setMessage("В лесу бревно, внутри - дыра. В ней клад, забрать его пора.");
                forestCaches[0].setPrice(1000);
            }
            if (TradeScreen.campOffer != null || SceneManager.currentIndex - 15 == 0) {
                campSpots[0] = new SpotObject15(new TiledSprite(Image.createImage("/res/object57.png")), 357, 697);
                DataInputStream s = openSpotStream(14, campSpots[0]);
                campSpots[0].setLoader(new SpotLoader15(s));
                s.close();
                campSpots[0].setMessage("Мне вот один знакомый наёмник, кинул наводку на хабар за одну услугу. В тайнике артефакт какой-то вроде, хотя я всеравно не пользуюсь этой целебной дрянью, так что он мне не к чему.");
                campSpots[0].setPrice(1500);
            }
            
            if (TradeScreen.ambushOffer != null || SceneManager.currentIndex - 17 == 0) {
                ambushSpots[0] = new SpotObject16(new TiledSprite(Image.createImage("/res/object104.png")), 1262, 502);
                DataInputStream s = openSpotStream(15, ambushSpots[0]);
                ambushSpots[0].setLoader(new SpotLoader16(s));
                s.close();
                ambushSpots[0].setMessage("Видел, как бандит прятал свое добро в трубу, недалеко от покинутой деревни. В трубу я глянул, а там пушка - Большой Бэн.");
                ambushSpots[0].setPrice(2400);
            }
            
            if (TradeScreen.bunkerOffer != null || SceneManager.currentIndex - 16 == 0) {
                bunkerSpots[0] = new SpotObject17(new TiledSprite(Image.createImage("/res/object74.png")), 1230, 631);
                DataInputStream s = openSpotStream(16, bunkerSpots[0]);
                bunkerSpots[0].setLoader(new SpotLoader17(s));
                s.close();
                bunkerSpots[0].setMessage("Возле базы Свободы, припрятал ящичек c ценным добром. Хочешь, забирай.");
                bunkerSpots[0].setPrice(680);
            }
            
            if (TradeScreen.pitOffer != null || SceneManager.currentIndex - 19 == 0) {
                pitSpots[0] = new SpotObject18(new TiledSprite(Image.createImage("/res/object23.png")), 1131, 459);
                // Record 31 rather than 17, because records 17 to 30 belong to allSpots entries 0
                // to 13.
                DataInputStream s = openSpotStream(31, pitSpots[0]);
                pitSpots[0].setLoader(new SpotLoader18(s));
                s.close();
                pitSpots[0].setMessage("Недалеко от сюда скинул хабар в яму, забирай, он мне уже не понадобится.");
                pitSpots[0].setPrice(2500);
            }
            
            if (TradeScreen.crateOffer != null || SceneManager.currentIndex - 16 == 0) {
                crateSpots[0] = new CrateStash(new TiledSprite(Image.createImage("/res/object23.png")), 1302, 625);
                // Record 33; record 32 belongs to allSpots entry 14.
                DataInputStream s = openSpotStream(33, crateSpots[0]);
                crateSpots[0].setLoader(new CrateStashLoader(s));
                s.close();
                crateSpots[0].setMessage("Спрятал неплохой презент в ящике, недалеко от сюда. Если хочешь, забирай.");
                crateSpots[0].setPrice(1000);
            }
            if (TradeScreen.lakeOffer != null || SceneManager.currentIndex - 24 == 0) {
                lakeSpots[0] = new PipeStash(new TiledSprite(Image.createImage("/res/object104.png")), 460, 1437);
                // Record 34.
                DataInputStream s = openSpotStream(34, lakeSpots[0]);
                lakeSpots[0].setLoader(new SpotLoader19(s));
                s.close();
                lakeSpots[0].setMessage("Обшманал несколько месяцев назад свободовца одного, так все его добро в трубу скинул - недалеко от деревни. Можешь забрать.");
                lakeSpots[0].setPrice(300);
            }
            if (TradeScreen.keyOffer != null || SceneManager.currentIndex - 22 == 0) {
                keySpots[0] = new KeyCrate(new TiledSprite(Image.createImage("/res/object104.png")), 591, 852);
                // Record 35, the last record.
                DataInputStream s = openSpotStream(35, keySpots[0]);
                keySpots[0].setLoader(new SpotLoader20(s));
                s.close();
                keySpots[0].setMessage("Эти ключи, чувак, откроют тебе ящик. А там, по моим данным, есть кое-что ценное.");
                keySpots[0].setPrice(4450);
            }
            // Third pass: every built entry is made visible, enabled, unfrozen and not passable,
            // with progress 0, regardless of the flag read from the save.
            if (lockerSpots != null) {
                for (int i = 0; i - lockerSpots.length < 0; i++) {
                    if (lockerSpots[i] != null) {                        
                        lockerSpots[i].visible = true;
                        lockerSpots[i].setEnabled(true);
                        lockerSpots[i].setProgress(0);
                        lockerSpots[i].frozen = false;
                        lockerSpots[i].setPassable(false);
                        lockerSpots[i].setActivated(true);
                        // Entries from other scenes are still built but are not placed in World;
                        // only those whose scene equals the current index are added.
                        if (((GameObject) lockerSpots[i]).scene - SceneManager.currentIndex == 0) {
                            World.addUnit(lockerSpots[i]);
                        }
                    }
                }
            }
            if (hiddenCaches != null) {
                for (int i = 0; i - hiddenCaches.length < 0; i++) {
                    if (hiddenCaches[i] != null) {                        
                        hiddenCaches[i].visible = true;
                        hiddenCaches[i].setEnabled(true);
                        hiddenCaches[i].setProgress(0);
                        hiddenCaches[i].frozen = false;
                        hiddenCaches[i].setPassable(false);
                        hiddenCaches[i].setActivated(true);
                        if (((GameObject) hiddenCaches[i]).scene - SceneManager.currentIndex == 0) {
                            World.addUnit(hiddenCaches[i]);
                        }
                    }
                }
            }
            if (rooftopSpots != null) {
                for (int i = 0; i - rooftopSpots.length < 0; i++) {
                    if (rooftopSpots[i] != null) {                        
                        rooftopSpots[i].visible = true;
                        rooftopSpots[i].setEnabled(true);
                        rooftopSpots[i].setProgress(0);
                        rooftopSpots[i].frozen = false;
                        rooftopSpots[i].setPassable(false);
                        rooftopSpots[i].setActivated(true);
                        if (((GameObject) rooftopSpots[i]).scene - SceneManager.currentIndex == 0) {
                            World.addUnit(rooftopSpots[i]);
                        }
                    }
                }
            }
            if (villageSpots != null) {
                for (int i = 0; i - villageSpots.length < 0; i++) {
                    if (villageSpots[i] != null) {                        
                        villageSpots[i].visible = true;
                        villageSpots[i].setEnabled(true);
                        villageSpots[i].setProgress(0);
                        villageSpots[i].frozen = false;
                        villageSpots[i].setPassable(false);
                        villageSpots[i].setActivated(true);
                        if (((GameObject) villageSpots[i]).scene - SceneManager.currentIndex == 0) {
                            World.addUnit(villageSpots[i]);
                        }
                    }
                }
            }
            if (cabinSpots != null) {
                for (int i = 0; i - cabinSpots.length < 0; i++) {
                    if (cabinSpots[i] != null) {                        
                    	cabinSpots[i].visible = true;
                        cabinSpots[i].setEnabled(true);
                        cabinSpots[i].setProgress(0);
                        cabinSpots[i].frozen = false;
                        cabinSpots[i].setPassable(false);
                        cabinSpots[i].setActivated(true);
                        if (((GameObject) cabinSpots[i]).scene - SceneManager.currentIndex == 0) {
                            World.addUnit(cabinSpots[i]);
                        }
                    }
                }
            }
            if (cellarSpots != null) {
                for (int i = 0; i - cellarSpots.length < 0; i++) {
                    if (cellarSpots[i] != null) {                        
                        cellarSpots[i].visible = true;
                        cellarSpots[i].setEnabled(true);
                        cellarSpots[i].setProgress(0);
                        cellarSpots[i].frozen = false;
                        cellarSpots[i].setPassable(false);
                        cellarSpots[i].setActivated(true);
                        if (((GameObject) cellarSpots[i]).scene - SceneManager.currentIndex == 0) {
                            World.addUnit(cellarSpots[i]);
                        }
                    }
                }
            }
            if (farmSpots != null) {
                for (int i = 0; i - farmSpots.length < 0; i++) {
                    if (farmSpots[i] != null) {                        
                    	farmSpots[i].visible = true;
                        farmSpots[i].setEnabled(true);
                        farmSpots[i].setProgress(0);
                        farmSpots[i].frozen = false;
                        farmSpots[i].setPassable(false);
                        farmSpots[i].setActivated(true);
                        if (((GameObject) farmSpots[i]).scene - SceneManager.currentIndex == 0) {
                            World.addUnit(farmSpots[i]);
                        }
                    }
                }
            }
            if (forestSpots != null) {
                for (int i = 0; i - forestSpots.length < 0; i++) {
                    if (forestSpots[i] != null) {                        
                    	forestSpots[i].visible = true;
                        forestSpots[i].setEnabled(true);
                        forestSpots[i].setProgress(0);
                        forestSpots[i].frozen = false;
                        forestSpots[i].setPassable(false);
                        forestSpots[i].setActivated(true);
                        if (((GameObject) forestSpots[i]).scene - SceneManager.currentIndex == 0) {
                            World.addUnit(forestSpots[i]);
                        }
                    }
                }
            }
            if (quarrySpots != null) {
                for (int i = 0; i - quarrySpots.length < 0; i++) {
                    if (quarrySpots[i] != null) {                        
                    	quarrySpots[i].visible = true;
                        quarrySpots[i].setEnabled(true);
                        quarrySpots[i].setProgress(0);
                        quarrySpots[i].frozen = false;
                        quarrySpots[i].setPassable(false);
                        quarrySpots[i].setActivated(true);
                        if (((GameObject) quarrySpots[i]).scene - SceneManager.currentIndex == 0) {
                            World.addUnit(quarrySpots[i]);
                        }
                    }
                }
            }
            if (forestCaches != null) {
                for (int i = 0; i - forestCaches.length < 0; i++) {
                    if (forestCaches[i] != null) {                        
                    	forestCaches[i].visible = true;
                        forestCaches[i].setEnabled(true);
                        forestCaches[i].setProgress(0);
                        forestCaches[i].frozen = false;
                        forestCaches[i].setPassable(false);
                        forestCaches[i].setActivated(true);
                        if (((GameObject) forestCaches[i]).scene - SceneManager.currentIndex == 0) {
                            World.addUnit(forestCaches[i]);
                        }
                    }
                }
            }
            if (campSpots != null) {
                for (int i = 0; i - campSpots.length < 0; i++) {
                    if (campSpots[i] != null) {                        
                    	campSpots[i].visible = true;
                        campSpots[i].setEnabled(true);
                        campSpots[i].setProgress(0);
                        campSpots[i].frozen = false;
                        campSpots[i].setPassable(false);
                        campSpots[i].setActivated(true);
                        if (((GameObject) campSpots[i]).scene - SceneManager.currentIndex == 0) {
                            World.addUnit(campSpots[i]);
                        }
                    }
                }
            }
            if (ambushSpots != null) {
                for (int i = 0; i - ambushSpots.length < 0; i++) {
                    if (ambushSpots[i] != null) {                        
                    	ambushSpots[i].visible = true;
                        ambushSpots[i].setEnabled(true);
                        ambushSpots[i].setProgress(0);
                        ambushSpots[i].frozen = false;
                        ambushSpots[i].setPassable(false);
                        ambushSpots[i].setActivated(true);
                        if (((GameObject) ambushSpots[i]).scene - SceneManager.currentIndex == 0) {
                            World.addUnit(ambushSpots[i]);
                        }
                    }
                }
            }
            if (bunkerSpots != null) {
                for (int i = 0; i - bunkerSpots.length < 0; i++) {
                    if (bunkerSpots[i] != null) {                        
                    	bunkerSpots[i].visible = true;
                        bunkerSpots[i].setEnabled(true);
                        bunkerSpots[i].setProgress(0);
                        bunkerSpots[i].frozen = false;
                        bunkerSpots[i].setPassable(false);
                        bunkerSpots[i].setActivated(true);
                        if (((GameObject) bunkerSpots[i]).scene - SceneManager.currentIndex == 0) {
                            World.addUnit(bunkerSpots[i]);
                        }
                    }
                }
            }
            if (pitSpots != null) {
                for (int i = 0; i - pitSpots.length < 0; i++) {
                    if (pitSpots[i] != null) {                        
                    	pitSpots[i].visible = true;
                        pitSpots[i].setEnabled(true);
                        pitSpots[i].setProgress(0);
                        pitSpots[i].frozen = false;
                        pitSpots[i].setPassable(false);
                        pitSpots[i].setActivated(true);
                        if (((GameObject) pitSpots[i]).scene - SceneManager.currentIndex == 0) {
                            World.addUnit(pitSpots[i]);
                        }
                    }
                }
            }
            if (crateSpots != null) {
                for (int i = 0; i - crateSpots.length < 0; i++) {
                    if (crateSpots[i] != null) {                        
                    	crateSpots[i].visible = true;
                        crateSpots[i].setEnabled(true);
                        crateSpots[i].setProgress(0);
                        crateSpots[i].frozen = false;
                        crateSpots[i].setPassable(false);
                        crateSpots[i].setActivated(true);
                        if (((GameObject) crateSpots[i]).scene - SceneManager.currentIndex == 0) {
                            World.addUnit(crateSpots[i]);
                        }
                    }
                }
            }
            if (lakeSpots != null) {
                for (int i = 0; i - lakeSpots.length < 0; i++) {
                    if (lakeSpots[i] != null) {                        
                    	lakeSpots[i].visible = true;
                        lakeSpots[i].setEnabled(true);
                        lakeSpots[i].setProgress(0);
                        lakeSpots[i].frozen = false;
                        lakeSpots[i].setPassable(false);
                        lakeSpots[i].setActivated(true);
                        if (((GameObject) lakeSpots[i]).scene - SceneManager.currentIndex == 0) {
                            World.addUnit(lakeSpots[i]);
                        }
                    }
                }
            }
            if (keySpots != null) {
                for (int i = 0; i - keySpots.length < 0; i++) {
                    if (keySpots[i] != null) {                        
                    	keySpots[i].visible = true;
                        keySpots[i].setEnabled(true);
                        keySpots[i].setProgress(0);
                        keySpots[i].frozen = false;
                        keySpots[i].setPassable(false);
                        keySpots[i].setActivated(true);
                        if (((GameObject) keySpots[i]).scene - SceneManager.currentIndex == 0) {
                            World.addUnit(keySpots[i]);
                        }
                    }
                }
            }            
            
            // Requests a collection after all images and loaders are created.
            System.gc();

        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        // Extras are built from their saved flags, independently of offers and scene. getSpot only
        // creates entries that are still null, so entries kept from an earlier call are neither
        // rebuilt nor added to World again.
        boolean[] openZones = readFlags();
        for (int i = 0; i - openZones.length <0; i++) {
            if (openZones[i]) {
                getSpot(i);
            }
        }
    }
    
    /**
     * Returns the shared array itself, not a copy. It is null until the first getSpot and after
     * clearAll, and it may contain null slots for stashes never built.
     */
    public static Background[] getAllSpots() {
    	return allSpots;
    }
    
    /**
     * Builds extra stash id (0 to 14) on first request from save record 17+id, or record 32 for id
     * 14, then resets it like reloadSpots does and adds it to World if it belongs to the current
     * scene. Later calls return the existing entry untouched. If construction fails the entry
     * stays null, this call returns null, and the next call tries again.
     */
    public static Background getSpot(int id) {
    	try {
	    	if (allSpots == null) {
	    		// Fifteen slots, matching the fifteen flags from readFlags.
	    		allSpots = new Background[15];
	    	}
	    	// Only a missing entry is built and reset; an existing entry keeps its state.
	    	if (allSpots[id] == null) {
	    		if (id == 0) {
		            try {
		            	// Entry 0 reads record 17; each later id reads the next record up to 30.
		            	allSpots[0] = new FactionArea(
                    		new TiledSprite(Image.createImage("/res/object72.png")), 515, 402);
		            	DataInputStream s = openSpotStream(17, allSpots[0]);
		            		allSpots[0].setLoader(new ScrapStashLoader(s));
		            	s.close();
		            	allSpots[0].setMessage("Хабар в железяке.");
		                // Extras carry price 0, unlike the paid named groups.
		                allSpots[0].setPrice(0);                
		            } catch (IOException ex) {
		                ex.printStackTrace();
		            }
		        } else if (id == 1) {
		        	try {
		            	allSpots[1] = new ShelterArea(
                    		new TiledSprite(Image.createImage("/res/car5.png")), 75, 858);
		            	DataInputStream s = openSpotStream(18, allSpots[1]);
		            		allSpots[1].setLoader(new WeaponCrateLoader(s));
		            	s.close();
		            	allSpots[1].setMessage("Тайник в запорожце.");
		                allSpots[1].setPrice(0);                
		            } catch (IOException ex) {
		                ex.printStackTrace();
		            }
		        } else if (id == 2) {
		        	try {
		            	allSpots[2] = new BarArea(new TiledSprite(Image.createImage("/res/object24.png")), 1277, 744);
		            	DataInputStream s = openSpotStream(19, allSpots[2]);
		            		allSpots[2].setLoader(new CrateLoader(s));
		            	s.close();
		            	allSpots[2].setMessage("Хабар в бревне.");
		                allSpots[2].setPrice(0);                
		            } catch (IOException ex) {
		                ex.printStackTrace();
		            }
		        } else if (id == 3) {
		        	try {
		            	allSpots[3] = new ChurchArea(new TiledSprite(Image.createImage("/res/object57.png")), 694, 1503);
		            	DataInputStream s = openSpotStream(20, allSpots[3]);
		            		allSpots[3].setLoader(new FoodPackLoader(s));
		            	s.close();
		            	allSpots[3].setMessage("Балонны на могиле.");
		                allSpots[3].setPrice(0);                
		            } catch (IOException ex) {
		                ex.printStackTrace();
		            }
		        } else if (id == 4) {
		        	try {
		            	allSpots[4] = new MedicalKitItem(new TiledSprite(Image.createImage("/res/object78.png")), 707, 649);
		            	DataInputStream s = openSpotStream(21, allSpots[4]);
		            		allSpots[4].setLoader(new StalkerKitLoader(s));
		            	s.close();
		            	allSpots[4].setMessage("В почтовом ящике.");
		                allSpots[4].setPrice(0);                
		            } catch (IOException ex) {
		                ex.printStackTrace();
		            }
		        } else if (id == 5) {
		        	try {
		            	allSpots[5] = new ArmorSuit(new TiledSprite(Image.createImage("/res/object26.png")), 1686, 704);
		            	DataInputStream s = openSpotStream(22, allSpots[5]);
		            		allSpots[5].setLoader(new WeaponList(s));
		            	s.close();
		            	allSpots[5].setMessage("Хабар военного.");
		                allSpots[5].setPrice(0);
		                // Entry 5 also takes the first binding of the current session, when a
		                // session exists and has at least one binding.
		                if (GameConfig.session != null && GameConfig.session.bindings.size() > 0) {
		                	allSpots[5].binding = (Binding) GameConfig.session.bindings.elementAt(0);
		                }
		            } catch (IOException ex) {
		                ex.printStackTrace();
		            }
		        } else if (id == 6) {
		        	try {
		            	allSpots[6] = new Vehicle(new TiledSprite(Image.createImage("/res/object29.png")), 1697, 702);
		            	DataInputStream s = openSpotStream(23, allSpots[6]);
		            		allSpots[6].setLoader(new FoodList(s));
		            	s.close();
		            	allSpots[6].setMessage("В трубах возле деревни.");
		                allSpots[6].setPrice(0);
		            } catch (IOException ex) {
		                ex.printStackTrace();
		            }
		        } else if (id == 7) {
		        	try {
		            	allSpots[7] = new Weapon(new TiledSprite(Image.createImage("/res/object21.png")), 1634, 394);
		            	DataInputStream s = openSpotStream(24, allSpots[7]);
		            		allSpots[7].setLoader(new ItemList(s));
		            	s.close();
		            	allSpots[7].setMessage("В бетонном кольце.");
		                allSpots[7].setPrice(0);
		            } catch (IOException ex) {
		                ex.printStackTrace();
		            }
		        } else if (id == 8) {
		        	try {
		            	allSpots[8] = new MedKit(new TiledSprite(Image.createImage("/res/object21.png")), 407, 141);
		            	DataInputStream s = openSpotStream(25, allSpots[8]);
		            		allSpots[8].setLoader(new BreadLoader(s));
		            	s.close();
		            	allSpots[8].setMessage("Схрон в лодке.");
		                allSpots[8].setPrice(0);
		            } catch (IOException ex) {
		                ex.printStackTrace();
		            }
		        } else if (id == 9) {
		        	try {
		            	allSpots[9] = new TentArea(new TiledSprite(Image.createImage("/res/object17.png")), 880, 158);
		            	DataInputStream s = openSpotStream(26, allSpots[9]);
		            		allSpots[9].setLoader(new KonservLoader(s));
		            	s.close();
		            	allSpots[9].setMessage("Схрон в куске трубы.");
		                allSpots[9].setPrice(0);
		            } catch (IOException ex) {
		                ex.printStackTrace();
		            }
		        } else if (id == 10) {
		        	try {
		            	allSpots[10] = new CampArea(new TiledSprite(Image.createImage("/res/object17.png")), 1028, 705);
		            	DataInputStream s = openSpotStream(27, allSpots[10]);
		            		allSpots[10].setLoader(new LootLoader(s));
		            	s.close();
		            	allSpots[10].setMessage("Пень возле железной дороги.");
		                allSpots[10].setPrice(0);
		            } catch (IOException ex) {
		                ex.printStackTrace();
		            }
		        } else if (id == 11) {
		        	try {
		            	allSpots[11] = new MediumSprite(new TiledSprite(Image.createImage("/res/object17.png")), 407, 141);
		            	DataInputStream s = openSpotStream(28, allSpots[11]);
		            		allSpots[11].setLoader(new SupplyListLoader(s));
		            	s.close();
		            	allSpots[11].setMessage("Свёрток в лодке.");
		                allSpots[11].setPrice(0);
		            } catch (IOException ex) {
		                ex.printStackTrace();
		            }
		        } else if (id == 12) {
		        	try {
		            	allSpots[12] = new SmallSprite(new TiledSprite(Image.createImage("/res/object23.png")), 393, 523);
		            	DataInputStream s = openSpotStream(29, allSpots[12]);
		            		allSpots[12].setLoader(new MedicineListLoader(s));
		            	s.close();
		            	allSpots[12].setMessage("Хабар военного.");
		                allSpots[12].setPrice(0);
		            } catch (IOException ex) {
		                ex.printStackTrace();
		            }
		        } else if (id == 13) {
		        	try {
		            	allSpots[13] = new WideSprite(new TiledSprite(Image.createImage("/res/object74.png")), 1763, 1470);
		            	DataInputStream s = openSpotStream(30, allSpots[13]);
		            		allSpots[13].setLoader(new SuitStashLoader(s));
		            	s.close();
		            	// Entry 13 is the only extra given a null message.
		            	allSpots[13].setMessage(null);
		            	allSpots[13].setPrice(0);
		            } catch (IOException ex) {
		                ex.printStackTrace();
		            }
		        } else if (id == 14) {
		        	try {
		            	allSpots[14] = new TallSprite(new TiledSprite(Image.createImage("/res/object34.png")), 1894, 254);
		            	// Record 32, after pitSpots' record 31.
		            	DataInputStream s = openSpotStream(32, allSpots[14]);
		            		allSpots[14].setLoader(new ItemListLoader(s));
		            	s.close();
		            	allSpots[14].setMessage("Незаметный тайник");
		            	allSpots[14].setPrice(0);
		            } catch (IOException ex) {
		                ex.printStackTrace();
		            }
		        }
	    		// Same reset sequence as reloadSpots' third pass, applied only to a newly built
	    		// entry.
	    		allSpots[id].visible = true;
	            allSpots[id].setEnabled(true);
	            allSpots[id].setProgress(0);
	            allSpots[id].frozen = false;
	            allSpots[id].setPassable(false);
	            allSpots[id].setActivated(true);
	            // A stash from another scene is built and stored but not placed in World.
	            if (((GameObject) allSpots[id]).scene - SceneManager.currentIndex == 0) {
	                World.addUnit(allSpots[id]);
	            }
	    	}
    	} catch (Throwable ex) {
    		// Failures are printed, and the method still returns the slot's current content.
    		ex.printStackTrace();
    	}
        System.gc();
        // Returns whatever the slot holds, including an entry built by an earlier call.
        return allSpots[id];
    }
}
