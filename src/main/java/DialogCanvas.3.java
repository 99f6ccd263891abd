import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDletStateChangeException;

// =====================================================================
// DialogCanvas
//
// Main game canvas. Handles the menu commands, the settings screen and
// the quest notices with the reward lines that follow them.
// =====================================================================
public final class DialogCanvas extends GameCanvas implements EventSource, SpriteListener, StateListener, Registry, Runnable, GameListener, ItemsListener {
    public boolean active;

    private long elapsedTime;
    private RepeatTimer alertTimer;

    private int foodLevel;
    private Actor2 energySprite;
    private Image backImage;
    private long lastSwitchTime;
    private long elapsedTime2;

    private static boolean mainMenuOpen;
    private ItemList difficultyMenu;
    private ItemList confirmDialog;
    private boolean difficultyMenuActive;
    private int menuIndex;
    private SlideShow introScreen;
    private boolean busy;

    private long hintTime;
    private String hintTop;
    private String hintBottom;

    private Image healthImage;
    private Image moneyIcon;
    private Vector entities;
    private Vector effects;
    private boolean hintCleared;

    private DataBlock exitPrompt;

    public final void addEntry(String label, ItemList list) {

          if (list == confirmDialog) {
               Game.setOptionEnabled(label.equals("Да"));
               difficultyMenu.getItem(4).setSelected(label.equals("Да") ? 0 : 1);
               introScreen.restartTimer();
               busy = true;
               return;
          }

          if (label.equals("Новая игра")) {
               if (menuIndex != 0) {
                    active = false;
                    View.resetViewOrigin(0, 0);
                    alertTimer.setPeriod(0);
                    Game.player.setPosition(Level.startX, Level.startY);
                    Game.player.reset();
                    Level.counter = Level.initialCounter;
                    Game.setFinished(false);
                    Game.startTimer();
               } else {
                    active = false;
                    Game.startTimer();
               }

               ++menuIndex;
          } else {
               if (label.equals("Настройки")) {
                    difficultyMenuActive = true;
                    return;
               }

               if (label.equals("Назад")) {
                    View.setStatusVisible(difficultyMenu.getItem(1).getSelected() == 0);
                    View.setOverlayVisible(difficultyMenu.getItem(2).getSelected() == 0);
                    View.setHudVisible(difficultyMenu.getItem(3).getSelected() == 0);
                    Game.setOptionEnabled(difficultyMenu.getItem(4).getSelected() == 0);
                    GameMode.select(difficultyMenu.getItem(0).getSelected());
                    difficultyMenuActive = false;
                    return;
               }

               if (label.equals("Главное меню")) {
                    mainMenuOpen = false;
                    return;
               }

               if (label.equals("Продолжить")) {
                    active = false;
                    return;
               }

               if (label.equals("Выход")) {
                    try {
                         Main.ma.destroyApp(true);
                    } catch (MIDletStateChangeException ex) {
                         ex.printStackTrace();
                    }
               }
          }
     }

     public final void onAdded(Quest quest) {
          this.hintCleared = false;
          this.hintTime = System.currentTimeMillis();
          this.hintBottom = quest.getTitle();
          this.hintTop = "Новое задание:";
     }

     public final void onRemoved(Quest quest) {
          this.hintCleared = false;
          this.hintTime = System.currentTimeMillis();
          this.hintBottom = quest.getTitle();
          this.hintTop = "Задание выполнено:";
          if (Game.hasRewardNotices()) {
               // Builds a header line and a value line for the money and for each distinct item gained or lost
               TaskReward taskreward;
               Sprite2[] rewards = (taskreward = quest.getDefinition()).getGainedItems();
               this.entities = new Vector(0);
               this.effects = new Vector(0);
               Vector vector = new Vector();
               if (taskreward.getMoney() != 0) {
                    Tile mui;
                    (mui = new Tile()).icon = this.moneyIcon;
                    mui.count = 2;
                    mui.index = 10;
                    mui.color = 16711674;
                    mui.text = taskreward.getMoney() > 0
                        ? "Получены деньги:"
                        : "Потеряны деньги:";
                    mui.visible = true;
                    mui.header = true;
                    mui.font = Font.getFont(32, 1, 8);
                    this.entities.addElement(mui);
                    (mui = new Tile()).color = 13154722;
                    mui.visible = true;
                    mui.text = "" + Math.abs(taskreward.getMoney());
                    mui.index = 10;
                    mui.count = this.moneyIcon.getWidth() + 2;
                    this.effects.addElement(mui);
               }

               for(int ki = 0; ki - rewards.length < 0; ++ki) {
                    if (!vector.contains(rewards[ki]) && (!(rewards[ki] instanceof TimedItem) && !(rewards[ki] instanceof Armor) || !Game.getActiveScreen().containsItem(vector, rewards[ki])) && (!(rewards[ki] instanceof Item) || !Game.getActiveScreen().containsKind(vector, rewards[ki]))) {
                         Tile mui;
                         (mui = new Tile()).icon = this.healthImage;
                         mui.count = 2;
                         mui.index = 10;
                         mui.color = 16711674;
                         mui.text = "Получен предмет:";
                         mui.visible = true;
                         mui.header = true;
                         mui.font = Font.getFont(32, 1, 8);
                         this.entities.addElement(mui);
                         (mui = new Tile()).color = 13154722;
                         mui.visible = true;
                         int bx = 0;

                         for(int b = 0; b - rewards.length < 0; ++b) {
                              Sprite2 s;
                              if ((s = rewards[b]) == rewards[ki] || (rewards[ki] instanceof TimedItem || rewards[ki] instanceof Armor) && ItemUtil.isSameItem(s, rewards[ki]) || rewards[ki] instanceof Item && ItemUtil.isSameKind(s, rewards[ki])) {
                                   if (rewards[ki] instanceof Item) {
                                        bx += ((Item)rewards[ki]).getHealth();
                                   } else {
                                        ++bx;
                                   }
                              }
                         }

                         mui.text = rewards[ki].getName() + (bx - 1 == 0 ? "" : " x" + bx);
                         mui.index = 10;
                         mui.count = this.healthImage.getWidth() + 2;
                         this.effects.addElement(mui);
                         vector.addElement(rewards[ki]);
                    }
               }

               rewards = taskreward.getLostItems();
               vector = new Vector();

               for(int ki = 0; ki - rewards.length < 0; ++ki) {
                    if (!vector.contains(rewards[ki]) && (!(rewards[ki] instanceof TimedItem) && !(rewards[ki] instanceof Armor) || !Game.getActiveScreen().containsItem(vector, rewards[ki])) && (!(rewards[ki] instanceof Item) || !Game.getActiveScreen().containsKind(vector, rewards[ki]))) {
                         Tile mui;
                         (mui = new Tile()).icon = this.healthImage;
                         mui.count = 2;
                         mui.index = 10;
                         mui.color = 16711674;
                         mui.text = "Потерян предмет:";
                         mui.visible = true;
                         mui.header = true;
                         mui.font = Font.getFont(32, 1, 8);
                         this.entities.addElement(mui);
                         (mui = new Tile()).color = 13154722;
                         mui.visible = true;
                         int bx = 0;

                         for(int b = 0; b - rewards.length < 0; ++b) {
                              Sprite2 s;
                              if ((s = rewards[b]) == rewards[ki] || (rewards[ki] instanceof TimedItem || rewards[ki] instanceof Armor) && ItemUtil.isSameItem(s, rewards[ki]) || rewards[ki] instanceof Item && ItemUtil.isSameKind(s, rewards[ki])) {
                                   if (rewards[ki] instanceof Item) {
                                        bx += ((Item)rewards[ki]).getHealth();
                                   } else {
                                        ++bx;
                                   }
                              }
                         }

                         mui.text = rewards[ki].getName() + (bx - 1 == 0 ? "" : " x" + bx);
                         mui.index = 10;
                         mui.count = this.healthImage.getWidth() + 2;
                         this.effects.addElement(mui);
                         vector.addElement(rewards[ki]);
                    }
               }

          }
     }

     public final void dispatch() {
          if (this.effects != null) {
               for(int ki = 0; ki - this.entities.size() < 0; ++ki) {
                    MessageBoard.getInstance().getLines().addElement((Tile)this.entities.elementAt(ki));
                    MessageBoard.getInstance().getLines().addElement((Tile)this.effects.elementAt(ki));
                    MessageBoard.getInstance().refresh();
               }
          }

          this.effects = null;
     }

     public final void onAlertDismissed(DataBlock block) {
          if (block == this.exitPrompt) {
               Game.setStopped(true);
               Main.ma.d.setCurrent(Main.ma.console);
          }

     }

     public final void handle(Vector vector) {
          for(short index = 0; index - vector.size() < 0; ++index) {
               Mover mover;
               if ((mover = (Mover)vector.elementAt(index)).getTarget() == this.alertTimer) {
                    return;
               }
          }

     }
}
