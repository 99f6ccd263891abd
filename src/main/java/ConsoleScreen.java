/*
 * Shows a text box of up to 50 characters where a command is typed as a verb, a subject and a
 * trailing number, and applies it directly to shared game state. A command can spawn an entity,
 * add health or money, set maximum health, or switch layer flicker, rain and bird effects. The
 * Back command puts the main screen back in full-screen mode, makes it current and hides debug
 * output. Malformed or unknown commands are dropped without any feedback, because every exception
 * is caught and ignored.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

public final class ConsoleScreen extends TextBox implements CommandListener {

    private Command sendCommand;
    private Command backCommand;

    public ConsoleScreen() {
        super("Console", "", 50, TextField.ANY);
        setTicker(new Ticker("Только для разработчиков!!"));
        sendCommand = new Command("Ввести", Command.SCREEN, 0);
        backCommand = new Command("Назад", Command.BACK, 1);
        addCommand(sendCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if(command == backCommand) {
            // Full-screen mode is switched back on for the main screen before it is made current
            // again.
            Main.instance.c.setFullScreenMode(true);
            Main.instance.d.setCurrent(Main.instance.c);
            GameScreen2.setDebugVisible(false);
            return;
        }

        if(command == sendCommand) {
            try {
                String key = getString();
                // Everything after the first space, trimmed: "addBot sobaka 3" gives "sobaka 3".
                // With no space at all, indexOf returns -1 and substring throws, and the catch
                // below drops the command.
                String argument = key.substring(key.indexOf(" ")).trim();
                // The number must be the last space-separated token: in "sobaka 3" the last space
                // (char code 32) is at index 6, so "3" is parsed. A command with no trailing
                // number throws here and has no effect.
                int value = Integer.parseInt(argument.substring(argument.lastIndexOf(32)).trim());
                // addBot has to be tested before add, because every addBot command also starts
                // with add.
                if(key.startsWith("addBot")) {
                    if(argument.startsWith("sobaka")) {
                        EntityLoader.addEntity("/res/4", value);
                        Main.instance.c.entities.refresh();
                        return;
                    } else if(argument.startsWith("vedmed")) {
                        EntityLoader.addEntity("/res/5", value);
                        Main.instance.c.entities.refresh();
                        return;
                    }
                } else if(key.startsWith("add")) {
                    if(argument.startsWith("hp")) {
                        PlayerStats.addHealth(value);
                        return;
                    } else if(argument.startsWith("money")) {
                        GameScreen2.player.addMoney(value);
                        return;
                    } else if(argument.startsWith("item")) {

                        return;
                    }
                } else if(key.startsWith("set")) {

                    if (argument.startsWith("maxhp")) {
                        // The cast keeps only the low 16 bits, so values above 32767 wrap around;
                        // the health bar is updated afterwards to reflect the new maximum.
                        PlayerStats.maxHealth = (short) value;
                        Main.instance.c.healthBar.update();
                        return;
                    }

                    // Here the number is an index into LayerManager2.layers; an index out of
                    // range, or a layer that is not a FlickerEffect, throws and is ignored.
                    if(argument.startsWith("wetter")) {
                        ((FlickerEffect)LayerManager2.layers.elementAt(value)).running = true;
                        ((FlickerEffect)LayerManager2.layers.elementAt(value)).lastTickTime = System.currentTimeMillis();
                        return;
                    }

                    if(argument.startsWith("dozhd")) {
                        // Only the value 1 turns rain on; any other number turns it off.
                        RainEffect.active = (value == 1);
                        RainEffect.toggleTime = System.currentTimeMillis();
                        return;
                    }

                    if(argument.startsWith("bird")) {
                        BirdEffect.active = (value == 1);
                        BirdEffect.lastSpawnTime = System.currentTimeMillis();
                        return;
                    }
                } else if(key.startsWith("unset")) {

                    if(argument.startsWith("wetter")) {
                        ((FlickerEffect)LayerManager2.layers.elementAt(value)).running = false;
                        ((FlickerEffect)LayerManager2.layers.elementAt(value)).lastTickTime = System.currentTimeMillis();
                        return;
                    }
                }

                return;
            } catch(Exception exception) {
                return;
            }
        }
    }
}
