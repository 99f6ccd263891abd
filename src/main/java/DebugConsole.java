/*
 * A text-entry screen for typed debug commands that change shared game state directly. Enter reads
 * the typed text, matches it by prefix against a fixed chain of commands, each accepting an
 * English keyword or an escaped alternative, and runs the first match. Back restores the
 * full-screen canvas and unpauses the game. Commands that take an argument read it from the last
 * space-separated token. Any exception raised while parsing or applying a command is printed and
 * otherwise ignored, so the console stays open for another try.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

public final class DebugConsole
extends TextBox
implements CommandListener {
    /**
     * Command type 4 is the MIDP OK type, with priority 0.
     */
    private Command enterCommand = new Command("\u0412\u0432\u0435\u0441\u0442\u0438", 4, 0);
    private Command backCommand;

    public DebugConsole() {
        // Max size 50 characters, constraint 0 (ANY), so any text may be typed.
        super("Console", "", 50, 0);
        // Command type 2 is the MIDP BACK type; priority 1 ranks it after the enter command.
        this.backCommand = new Command("\u041d\u0430\u0437\u0430\u0434", 2, 1);
        this.addCommand(this.enterCommand);
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
    }

    /**
     * Commands are told apart by identity against the two fields, so only these two instances
     * trigger any action.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.backCommand) {
            // Full-screen mode is restored before the canvas becomes current again, and the
            // canvas's consoleOpen flag is cleared once it is back.
            Main.instance.canvas.setFullScreenMode(true);
            Main.instance.display.setCurrent(Main.instance.canvas);
            Config.setGamePaused(false);
            Main.instance.canvas.consoleOpen = false;
        } else if (command == this.enterCommand) {
            try {
                String string = this.getString();
                System.out.println(string + " ");
                // Every matched command returns at once, so at most one command runs per Enter.
                if (string.equals("fps") || string.equals("\u0444\u043f\u0441")) {
                    Debug.showFps = !Debug.showFps;
                    return;
                }
                if (string.equals("quests") || string.equals("\u043a\u0432\u0435\u0441\u0442\u044b")) {
                    // Each pass takes the quest at index n, which is always 0 after the first
                    // pass, and advances it until it leaves the active list, then restarts from 0.
                    // The loop ends only when the list is empty.
                    int n = 0;
                    while (n < QuestManager.activeQuests.size()) {
                        Payload payload = (Payload)QuestManager.activeQuests.elementAt(n);
                        while (QuestManager.activeQuests.contains(payload)) {
                            payload.advance();
                        }
                        n = 0;
                    }
                    return;
                }
                // This must be tested before the plain "add" branch below, because "addBot ..."
                // also starts with "add" and would otherwise be handled as an add command.
                if (string.startsWith("addBot") || string.startsWith("\u0431\u043e\u0442")) {
                    // With no space in the text, indexOf returns -1 and substring(-1) throws; the
                    // catch below absorbs it. Example: "addBot dog 3" gives string2 = "dog 3".
                    String string2 = string.substring(string.indexOf(" ")).trim();
                    // The parsed count is discarded; the call only demands that the text end in a
                    // number, or parsing throws and nothing spawns. "addBot dog" fails here
                    // because "dog" has no space, so lastIndexOf gives -1.
                    Integer.parseInt(string2.substring(string2.lastIndexOf(32)).trim());
                    if (string2.startsWith("dog") || string2.startsWith("\u0441\u043e\u0431\u0430\u043a\u0430")) {
                        // The monster template is created lazily with its type code the first time
                        // it is needed. A clone of it is then placed 100 units to the right of the
                        // player, at the same y and in the current scene.
                        if (MonsterFactory.dog == null) {
                            MonsterFactory.createMonster(2);
                        }
                        MonsterFactory.spawnClone(MonsterFactory.dog, (int)Config.player.x + 100, (int)Config.player.y, SceneManager.currentIndex);
                        return;
                    }
                    if (string2.startsWith("gigant") || string2.startsWith("\u0433\u0438\u0433\u0430\u043d\u0442")) {
                        if (MonsterFactory.pseudogiant == null) {
                            MonsterFactory.createMonster(4);
                        }
                        MonsterFactory.spawnClone(MonsterFactory.pseudogiant, (int)Config.player.x + 100, (int)Config.player.y, SceneManager.currentIndex);
                        return;
                    }
                    if (string2.startsWith("bloodsweeper") || string2.startsWith("\u043a\u0440\u043e\u0432\u043e\u0441\u043e\u0441")) {
                        if (MonsterFactory.bloodsucker == null) {
                            MonsterFactory.createMonster(0);
                        }
                        MonsterFactory.spawnClone(MonsterFactory.bloodsucker, (int)Config.player.x + 100, (int)Config.player.y, SceneManager.currentIndex);
                        return;
                    }
                    if (string2.startsWith("kaban") || string2.startsWith("\u043a\u0430\u0431\u0430\u043d")) {
                        if (MonsterFactory.boar == null) {
                            MonsterFactory.createMonster(1);
                        }
                        MonsterFactory.spawnClone(MonsterFactory.boar, (int)Config.player.x + 100, (int)Config.player.y, SceneManager.currentIndex);
                        return;
                    }
                    if (string2.startsWith("snork") || string2.startsWith("\u0441\u043d\u043e\u0440\u043a")) {
                        if (MonsterFactory.snork == null) {
                            MonsterFactory.createMonster(3);
                        }
                        MonsterFactory.spawnClone(MonsterFactory.snork, (int)Config.player.x + 100, (int)Config.player.y, SceneManager.currentIndex);
                        return;
                    }
                    if (string2.startsWith("valkury") || string2.startsWith("\u0432\u0430\u043b\u044c\u043a\u0438\u0440\u0438\u044f")) {
                        if (MonsterFactory.valkyrie == null) {
                            MonsterFactory.createMonster(5);
                        }
                        MonsterFactory.spawnClone(MonsterFactory.valkyrie, (int)Config.player.x + 100, (int)Config.player.y, SceneManager.currentIndex);
                    }
                    return;
                }
                // Example: "add hp 25" gives string2 = "hp 25" and n = 25, passed to addHealth.
                if (string.startsWith("add") || string.startsWith("\u0434\u043e\u0431\u0430\u0432\u0438\u0442\u044c")) {
                    String string2 = string.substring(string.indexOf(" ")).trim();
                    int n = Integer.parseInt(string2.substring(string2.lastIndexOf(32)).trim());
                    if (string2.startsWith("hp") || string2.startsWith("\u0445\u043f")) {
                        Config.player.addHealth(n);
                        return;
                    } else if (string2.startsWith("money") || string2.startsWith("\u0434\u0435\u043d\u044c\u0433\u0438")) {
                        Config.player.addMoney(n);
                        return;
                    } else {
                        // The items branch ignores n, but a trailing number is still required,
                        // because parsing above must succeed first.
                        if (!string2.startsWith("items") && !string2.startsWith("\u043f\u0440\u0435\u0434\u043c\u0435\u0442\u044b")) return;
                        SkinCache.registerSkinNames(Config.getItemNames());
                        return;
                    }
                }
                // "set wetter n" activates the SceneRegistry object at index n and stamps its
                // changedAt; an index out of range throws and is caught.
                if (string.startsWith("set") || string.startsWith("\u0443\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c")) {
                    String string2 = string.substring(string.indexOf(" ")).trim();
                    int n = Integer.parseInt(string2.substring(string2.lastIndexOf(32)).trim());
                    if (string2.startsWith("viewmode") || string2.startsWith("\u0440\u0435\u0432\u0438\u0432\u043c\u043e\u0434\u0430")) {
                        // Only the value 1 enables (n - 1 == 0); "set viewmode 0" or "set viewmode
                        // 2" both disable.
                        Config.setViewMode(n - 1 == 0);
                        return;
                    } else if (string2.startsWith("godmode") || string2.startsWith("\u0433\u043e\u0434")) {
                        Config.setGodMode(n - 1 == 0);
                        return;
                    } else if (string2.startsWith("maxhp") || string2.startsWith("\u043c\u0430\u043a\u0441\u0445\u043f")) {
                        // The short cast truncates large values; for example 70000 becomes 4464.
                        Config.player.maxHealth = (short)n;
                        // The canvas's effect pool is refreshed after maxHealth changes.
                        Main.instance.canvas.effectPool.refresh();
                        return;
                    } else if (string2.startsWith("wetter") || string2.startsWith("\u043f\u043e\u0433\u043e\u0434\u0430")) {
                        ((SceneObject)SceneRegistry.objects.elementAt(n)).active = true;
                        ((SceneObject)SceneRegistry.objects.elementAt(n)).changedAt = System.currentTimeMillis();
                        return;
                    } else if (string2.startsWith("dozhd") || string2.startsWith("\u0434\u043e\u0436\u0434\u044c")) {
                        // Only 1 turns rain on; the timestamp records when the change happened.
                        Monitor.raining = n == 1;
                        Monitor.changedAt = System.currentTimeMillis();
                        return;
                    } else if (string2.startsWith("bird") || string2.startsWith("\u0432\u043e\u0440\u043e\u043d\u0430")) {
                        Bird.visible = n == 1;
                        Bird.changedAt = System.currentTimeMillis();
                        return;
                    } else if (string2.startsWith("location") || string2.startsWith("\u043b\u043e\u043a\u0430\u0446\u0438\u044f")) {
                        // The index must be set before reloadLocation, which loads whatever
                        // currentIndex holds.
                        SceneManager.currentIndex = n;
                        Config.reloadLocation();
                        return;
                    } else if (string2.startsWith("speed") || string2.startsWith("\u0441\u043a\u043e\u0440\u043e\u0441\u0442\u044c")) {
                        // The byte cast wraps values outside -128..127; for example 200 becomes
                        // -56.
                        Config.player.speed = (byte)n;
                        return;
                    } else if (string2.startsWith("quest") || string2.startsWith("\u043a\u0432\u0435\u0441\u0442")) {
                        // Each active quest is advanced until its finished flag is set. The outer
                        // loop ends only when the active list is empty, and then quest n is
                        // started.
                        while (!QuestManager.activeQuests.isEmpty()) {
                            Payload payload = (Payload)QuestManager.activeQuests.elementAt(0);
                            while (!payload.finished) {
                                payload.advance();
                            }
                        }
                        QuestManager.startQuest(n);
                        return;
                    } else {
                        if (!string2.startsWith("line") && !string2.startsWith("\u043b\u0438\u043d\u0438\u044f")) return;
                        Config2.line = (byte)n;
                        return;
                    }
                }
                // "unset" is the last command in the chain; any other text ends here without
                // effect.
                if (!string.startsWith("unset") && !string.startsWith("\u0443\u0431\u0440\u0430\u0442\u044c")) return;
                String string2 = string.substring(string.indexOf(" ")).trim();
                int n = Integer.parseInt(string2.substring(string2.lastIndexOf(32)).trim());
                // Only the wetter keyword or its escaped alternative continues; it deactivates
                // object n and stamps changedAt.
                if (!string2.startsWith("wetter")) {
                    if (!string2.startsWith("\u043f\u043e\u0433\u043e\u0434\u0430")) return;
                }
                ((SceneObject)SceneRegistry.objects.elementAt(n)).active = false;
                ((SceneObject)SceneRegistry.objects.elementAt(n)).changedAt = System.currentTimeMillis();
                return;
            }
            catch (Exception e) {
                // Parse, index and cast failures from any command land here and are only printed.
                e.printStackTrace();
            }
        }
    }
}
