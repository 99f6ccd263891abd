import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

// Game canvas: runs the main loop and draws the menus, the HUD meters and the trade screens.

public final class DialogCanvas extends GameCanvas 
	implements EventSource, SpriteListener, StateListener, Registry, 
		Runnable, GameHandler, ItemsListener {
	private short screenWidth, screenHeight;

	// Whether the menu screens are shown instead of the game
	public boolean active;

	// Text renderer setup flag and animation variables
	private boolean isPaused;
	private Image[] animationFrames;
	private byte frameIndex;
	private long elapsedTime;

	// Meter lowered by vodka and medkits
	private RepeatTimer alertTimer;

	// Meter raised by food, decays over time
	private RepeatTimer energyMeter;

	// Last shown alert meter level, its icon and sprite
	private int foodLevel;
	private Image bagIcon;
	private Actor2 foodSprite;

	// Energy indicator sprite and image; image drawn when nothing is focused
	private Actor2 energySprite;
	private Image energyImage, knifeImage;

	// Energy decay timer
	private long energyDecayTime;

	// Last shown energy meter level
	private int actionCount;

	// Graphics buffers and images
	private Graphics bufferGraphics, backBuffer;
	private Image backBuffer2;
	private boolean infoPanelDrawn, binocularActive;
	private Image backImage, binocularImage;
	private long lastSwitchTime;
	private short previewOffset;

	// Health meter and decay timer
	private RepeatTimer healthMeter;
	private long healthDecayTime;

	// Sound player
	private MenuCarousel soundPlayer;

	// Counter text and the values it shows
	private String priceText;
	private short priceShown;
	private short pressedKey;

	// Progress indicator
	private Actor2 progressBar;
	private long elapsedTime2;

	// Main menu state
	private static boolean mainMenuOpen;
	private ItemList mainMenu, difficultyMenu, altSprite, confirmDialog;
	private boolean difficultyMenuActive;
	private static TextFormatter mainFont;
	private boolean inSubmenu;
	private SlideShow introScreen;
	private boolean busy;
	private long hintTime;
	private String hintTop, hintBottom;

	// Ammo bar and icon
	public Actor2 ammoBar;
	private Image moneyIcon;
	private boolean hintCleared;
	private long gameTimer;

	// Main game loop
	public final void run() {
		// Initialize input handling
		GameScreen2.initInput();

		while (true) {
			try {
				long l = System.currentTimeMillis();

				if (!this.active) {
					// Shift the preview by the current scale
					if (GameScreen2.isDebugVisible()) {
						previewOffset = (short)((float)(-(GameScene.viewWidth >> 2)) * GameScreen2.getScale());
					}

					// Pause sound when player is not active
					soundPlayer.setPaused(!GameScreen2.player.isActive());

					// Update game frame
					GameScreen2.updateFrame();

					// Only tick timers when sync is disabled
					if (!GameScreen2.isSyncEnabled()) {
						// Alert meter update
						DialogCanvas canvas = this;
						canvas.alertTimer.tick();
						if (canvas.alertTimer.getPeriod() - canvas.foodLevel != 0) {
							int n = 0;
							if (canvas.alertTimer.getPeriod() - 14 > 0) {
								n = 15539236; // red
							} else {
								if (canvas.alertTimer.getPeriod() - 6 > 0) {
									n = 16773632; // yellow
								} else {
									if (canvas.alertTimer.getPeriod() > 0) {
										n = 1228831; // green
									}
								}
							}
							if (n == 0) {
								canvas.foodSprite.setImage((Image) null);
							} else {
								// Tint the white pixels of the icon
								int[] pixels = new int[canvas.bagIcon.getWidth() * canvas.bagIcon.getHeight()];
								canvas.bagIcon.getRGB(pixels, 0, canvas.bagIcon.getWidth(), 0, 0, canvas.bagIcon.getWidth(), canvas.bagIcon.getHeight());
								int i = 0;
								while (i - pixels.length < 0) {
									if (pixels[i] - -1 == 0) {
										pixels[i] = n |= 0xFF000000;
									}
									++i;
								}
								canvas.foodSprite.setImage(Image.createRGBImage(pixels, canvas.bagIcon.getWidth(), canvas.bagIcon.getHeight(), true));
							}
							canvas.foodLevel = canvas.alertTimer.getPeriod();
						}
						long l2 = l;
						// Energy decay
						DialogCanvas canvas2 = this;
						if (l2 - canvas2.energyDecayTime - 12000L > 0L) {
							canvas2.energyMeter.setPeriod(canvas2.energyMeter.getPeriod() - 1);
							canvas2.energyDecayTime = l2;
						}
						if (canvas2.energyMeter.getPeriod() - canvas2.actionCount != 0) {
							int n = 0;
							if (canvas2.energyMeter.getPeriod() < 0) {
								n = 15539236; // red
							} else {
								if (canvas2.energyMeter.getPeriod() - 9 < 0) {
									n = 16773632; // yellow
								} else {
									if (canvas2.energyMeter.getPeriod() - 18 < 0) {
										n = 5558784; // green
									}
								}
							}
							if (n == 0) {
								canvas2.energySprite.setImage((Image) null);
							} else {
								// Tint the white pixels of the icon
								int[] pixels = new int[canvas2.energyImage.getWidth() * canvas2.energyImage.getHeight()];
								canvas2.energyImage.getRGB(pixels, 0, canvas2.energyImage.getWidth(), 0, 0, canvas2.energyImage.getWidth(), canvas2.energyImage.getHeight());
								int i = 0;
								while (i - pixels.length < 0) {
									if (pixels[i] - -1 == 0) {
										pixels[i] = n |= 0xFF000000;
									}
									++i;
								}
								canvas2.energySprite.setImage(Image.createRGBImage(pixels, canvas2.energyImage.getWidth(), canvas2.energyImage.getHeight(), true));
							}
							canvas2.actionCount = canvas2.energyMeter.getPeriod();
						}
						long l3 = l;
						DialogCanvas canvas3 = this;
						// Health-related effect and speed adjustments
						FlickerEffect glowEffect = (FlickerEffect)Layers.layers.elementAt(0);
						if (canvas3.healthMeter.getPeriod() - 3 > 0) {
							if (!glowEffect.running) {
								glowEffect.running = true;
							}
							if (canvas3.healthMeter.getPeriod() - 8 > 0) {
								Character.speedSetting = (short)8L;
							} else {
								if (canvas3.healthMeter.getPeriod() - 5 > 0) {
									Character.speedSetting = (short)5L;
								}
							}
						} else {
							if (glowEffect.running) {
								glowEffect.running = false;
								Character.speedSetting = (short)3L;
							}
						}
						if (l3 - canvas3.healthDecayTime - 8000L > 0L) {
							canvas3.healthMeter.setPeriod(canvas3.healthMeter.getPeriod() - 1);
							if (canvas3.healthMeter.getPeriod() < 0) {
								canvas3.healthMeter.setPeriod(0);
							}
							canvas3.healthDecayTime = l3;
						}
					}
				}

				// Render frame
				DialogCanvas canvas = this;
				Graphics g = this.backBuffer;
				frame: {
					if (canvas.active) {
						if (!canvas.busy) {
							// Draw confirm dialog text
							canvas.confirmDialog.paint(g, canvas.screenWidth, canvas.screenHeight);
							mainFont.addEntry(g, "\u0417\u0432\u0443\u043A", GameScene.viewWidth >> 1, GameScene.viewHeight / 3, 66);
						} else {
							// Draw main menu or submenu
							if (canvas.inSubmenu) {
								if (canvas.difficultyMenuActive) {
									canvas.difficultyMenu.paint(g, canvas.screenWidth, canvas.screenHeight);
								} else {
									if (mainMenuOpen) {
										canvas.altSprite.paint(g, canvas.screenWidth, canvas.screenHeight);
									} else {
										canvas.mainMenu.paint(g, canvas.screenWidth, canvas.screenHeight);
									}
								}
							} else {
								// Show intro/slideshow
								canvas.introScreen.paint(g);
								if (canvas.introScreen.isFinished()) {
									canvas.inSubmenu = true;
								}
							}
						}
						canvas.flushGraphics();
					} else {
						// Draw in-game screen
						long currentTime = System.currentTimeMillis();
						if (canvas.binocularActive) {
							Graphics g2 = g;
							DialogCanvas canvas2 = canvas;
							if (GameScreen2.isToggled() || GameScreen2.isTimerFlag() || GameScreen2.isInputLocked() || GameScreen2.isInMenu()) {
								canvas2.binocularActive = false;
								GameScreen2.setStarted(false);
								canvas2.infoPanelDrawn = false;
							}
							// Clear background
							canvas2.bufferGraphics.setColor(11586928);
							canvas2.bufferGraphics.fillRect(0, 0, canvas2.screenWidth, canvas2.screenHeight);
							GameScreen2.drawScreen();
							canvas2.bufferGraphics.setColor(657930);
							canvas2.bufferGraphics.fillRect(0, 0, 240, 110);
							canvas2.bufferGraphics.fillRect(0, 210, 240, 110);
							canvas2.bufferGraphics.setColor(11586928);
							if (GameScreen2.isInputLocked()) {
								long l2;
								if ((l2 = System.currentTimeMillis()) - canvas2.elapsedTime - 20L > 0L) {
									canvas2.frameIndex = (byte)(canvas2.frameIndex + 1);
									if (canvas2.frameIndex - canvas2.animationFrames.length >= 0) {
										canvas2.frameIndex = 0;
									}
									canvas2.elapsedTime = l2;
								}
								canvas2.bufferGraphics.drawImage(canvas2.animationFrames[canvas2.frameIndex], (!SceneManager.getPrimaryView().hasItem() ? SceneManager.getSecondaryView() : SceneManager.getPrimaryView()).getX() + 16, (!SceneManager.getPrimaryView().hasItem() ? SceneManager.getSecondaryView() : SceneManager.getPrimaryView()).getY() + 16, 0);
								canvas2.bufferGraphics.drawString("\u041D\u0430\u0437\u0430\u0434", canvas2.screenWidth - 10, canvas2.screenHeight - 10, 72);
								canvas2.bufferGraphics.drawString(new StringBuffer().append(GameScreen2.player.getMoney()).append(" RU").toString(), 146, 227, 20);
								int n = SceneManager.getCurrentPage().getScaleX();
								if (n + 1 != 0) {
									canvas2.bufferGraphics.drawString(new StringBuffer().append(n).append(" RU").toString(), 23, 31, 20);
								} else {
									canvas2.bufferGraphics.drawString("---", 23, 31, 20);
								}
								if (SceneManager.getPrimaryView().hasItem()) {
									Sprite2 moneyItem;
									if ((moneyItem = SceneManager.getPrimaryView().getItem()) != null) {
										canvas2.bufferGraphics.drawString(moneyItem.getLabel(), 120, 246, 17);
										if (GameScreen2.player.getMoney() - moneyItem.getValue() < 0) {
											canvas2.bufferGraphics.setColor(16711680);
										}
										canvas2.bufferGraphics.drawString(new StringBuffer().append("\u0426\u0435\u043D\u0430 \u043F\u043E\u043A\u0443\u043F\u043A\u0438 : ").append(moneyItem.getValue()).append(" RU").toString(), 120, 269, 17);
									}
								} else {
									Sprite2 moneyItem;
									if ((moneyItem = SceneManager.getSecondaryView().getItem()) != null) {
										canvas2.bufferGraphics.drawString(moneyItem.getLabel(), 120, 246, 17);
										if (SceneManager.getCurrentPage().getScaleX() - (int)((float)moneyItem.getValue() * SceneManager.getCurrentPage().getScaleY()) < 0 && SceneManager.getCurrentPage().getScaleX() + 1 != 0) {
											canvas2.bufferGraphics.setColor(16711680);
										}
										canvas2.bufferGraphics.drawString(new StringBuffer().append("\u0426\u0435\u043D\u0430 \u043D\u0430 \u043F\u0440\u043E\u0434\u0430\u0436\u0443 : ").append((int)((float)moneyItem.getValue() * SceneManager.getCurrentPage().getScaleY())).append(" RU").toString(), 120, 269, 17);
									}
								}
							} else {
								if (GameScreen2.isInMenu()) {
									long l3;
									if ((l3 = System.currentTimeMillis()) - canvas2.elapsedTime - 20L > 0L) {
										canvas2.frameIndex = (byte)(canvas2.frameIndex + 1);
										if (canvas2.frameIndex - canvas2.animationFrames.length >= 0) {
											canvas2.frameIndex = 0;
										}
										canvas2.elapsedTime = l3;
									}
									canvas2.bufferGraphics.drawImage(canvas2.animationFrames[canvas2.frameIndex], GameScreen2.getActiveScreen().getX() + 16, GameScreen2.getActiveScreen().getY() + 16, 0);
								}
							}
							canvas2.bufferGraphics.setColor(16777215);
							canvas2.bufferGraphics.drawString(new StringBuffer().append(ImageEffects.getFps()).append("").toString(), canvas.screenWidth, 0, 24);
							long l2;
							if ((l2 = System.currentTimeMillis()) - canvas2.lastSwitchTime - 50L > 0L) {
								canvas2.backImage = GameScreen2.scaleImage(canvas2.backBuffer2);
								canvas2.lastSwitchTime = l2;
							}
							if (canvas2.backImage != null) {
								g2.drawImage(canvas2.backImage, 39 + canvas2.previewOffset, 117, 0);
								g2.setColor(657930);
								g2.fillRect(0, 0, 240, 110);
								g2.fillRect(0, 210, 240, 110);
								g2.setColor(11586928);
								g2.drawImage(canvas2.binocularImage, 0, 110, 0);
								g2.drawString(new StringBuffer().append(ImageEffects.getFps()).append("").toString(), canvas2.screenWidth, 0, 24);
							} else {
								g2.drawImage(canvas2.backBuffer2, 0, 0, 0);
							}
							break frame;
						} else {
							Graphics g2;
							if (!canvas.isPaused) {
								GameScreen2.setGraphics(g2 = g);
								RenderQueue.setGraphics(g2);
								GameScreen2.setTextRenderer(mainFont);
								GameScreen2.setFontColor(16711680);
								GameScreen2.setMessagePosition((canvas.screenWidth >> 1) - (GameScreen2.getTextRenderer().width(GameScreen2.getMessage()) >> 1), (canvas.screenHeight >> 1) - (GameScreen2.getTextRenderer().height() >> 1));
								canvas.isPaused = true;
							}
							if (!canvas.infoPanelDrawn) {
								GameScreen2.setGraphics(g2 = g);
								RenderQueue.setGraphics(g2);
								canvas.infoPanelDrawn = true;
							}
							// Clear background
							g.setColor(11586928);
							g.fillRect(0, 0, canvas.screenWidth, canvas.screenHeight);
							if (currentTime - canvas.elapsedTime2 - 2000L > 0L) {
								// Update progress bar
								if (GameScreen2.getActiveScreen().getFocus() != null && canvas.progressBar.height() - (int)GameScreen2.getActiveScreen().getFocus().getHeight() != 0) {
									if (!canvas.progressBar.isAltEnabled()) {
										canvas.progressBar.setAltEnabled(true);
										canvas.ammoBar.setPosition(GameScene.viewWidth - canvas.ammoBar.width(), canvas.progressBar.y() - canvas.progressBar.offsetY() - 5);
									}
									canvas.progressBar.setRegionWidth((int)(GameScreen2.getActiveScreen().getFocus().getHeight() / 100.0f * 51.0f));
								} else {
									canvas.progressBar.setRegionWidth(0);
									if (canvas.progressBar.isAltEnabled()) {
										canvas.progressBar.setAltEnabled(false);
										canvas.ammoBar.setPosition(GameScene.viewWidth - canvas.ammoBar.width(), GameScene.viewHeight - canvas.ammoBar.offsetY() - 5);
									}
								}
								canvas.elapsedTime2 = currentTime;
							}
							GameScreen2.drawScreen();
							if (GameScreen2.isInputLocked()) {
								if (currentTime - canvas.elapsedTime - 20L > 0L) {
									canvas.frameIndex = (byte)(canvas.frameIndex + 1);
									if (canvas.frameIndex - canvas.animationFrames.length >= 0) {
										canvas.frameIndex = 0;
									}
									canvas.elapsedTime = currentTime;
								}
								g.drawImage(canvas.animationFrames[canvas.frameIndex], (!SceneManager.getPrimaryView().hasItem() ? SceneManager.getSecondaryView() : SceneManager.getPrimaryView()).getX() + 16, (!SceneManager.getPrimaryView().hasItem() ? SceneManager.getSecondaryView() : SceneManager.getPrimaryView()).getY() + 16, 0);
								g.drawString("\u041D\u0430\u0437\u0430\u0434", canvas.screenWidth - 10, canvas.screenHeight - 10, 72);
								g.drawString(new StringBuffer().append(GameScreen2.player.getMoney()).append(" RU").toString(), 146, 227, 20);
								int n = SceneManager.getCurrentPage().getScaleX();
								if (n + 1 != 0) {
									g.drawString(new StringBuffer().append(n).append(" RU").toString(), 23, 31, 20);
								} else {
									g.drawString("---", 23, 31, 20);
								}
								if (SceneManager.getPrimaryView().hasItem()) {
									Sprite2 moneyItem;
									if ((moneyItem = SceneManager.getPrimaryView().getItem()) != null) {
										int n2 = (int)((float)moneyItem.getValue() * SceneManager.getScaleX());
										g.drawString(moneyItem.getLabel(), 120, 246, 17);
										if (n2 != 0) {
											if (GameScreen2.player.getMoney() - n2 < 0 || moneyItem.isFinished()) {
												g.setColor(16711680);
											}
											g.drawString(new StringBuffer().append("\u0426\u0435\u043D\u0430 \u043F\u043E\u043A\u0443\u043F\u043A\u0438 : ").append(n2).append(" RU").toString(), 120, 269, 17);
											g.setColor(13157283);
											String s = new StringBuffer().append(moneyItem instanceof Item ? moneyItem.getWeight() * ((Item)moneyItem).getSpeed2() : moneyItem.getWeight()).append("").toString();
											if ((n = s.indexOf(".")) + 1 != 0) {
												s = s.substring(0, n + 2);
											}
											g.drawString(new StringBuffer().append("\u0412\u0435\u0441: ").append(s).append(" \u043A\u0433.").toString(), 120, 272 + g.getFont().getHeight(), 17);
										} else {
											g.setColor(13157283);
											String s = new StringBuffer().append(moneyItem instanceof Item ? moneyItem.getWeight() * ((Item)moneyItem).getSpeed2() : moneyItem.getWeight()).append("").toString();
											if ((n = s.indexOf(".")) + 1 != 0) {
												s = s.substring(0, n + 2);
											}
											g.drawString(new StringBuffer().append("\u0412\u0435\u0441: ").append(s).append(" \u043A\u0433.").toString(), 120, 269, 17);
										}
									}
								} else {
									Sprite2 moneyItem;
									if ((moneyItem = SceneManager.getSecondaryView().getItem()) != null) {
										int n2 = (int)((float)moneyItem.getValue() * SceneManager.getCurrentPage().getScaleY() * SceneManager.getScaleY());
										g.drawString(moneyItem.getLabel(), 120, 246, 17);
										if (n2 != 0) {
											if (SceneManager.getCurrentPage().getScaleX() - n2 < 0 && SceneManager.getCurrentPage().getScaleX() + 1 != 0) {
												g.setColor(16711680);
											}
											g.drawString(new StringBuffer().append("\u0426\u0435\u043D\u0430 \u043D\u0430 \u043F\u0440\u043E\u0434\u0430\u0436\u0443 : ").append(n2).append(" RU").toString(), 120, 269, 17);
											g.setColor(13157283);
											String s = new StringBuffer().append(moneyItem instanceof Item ? moneyItem.getWeight() * ((Item)moneyItem).getSpeed2() : moneyItem.getWeight()).append("").toString();
											if ((n = s.indexOf(".")) + 1 != 0) {
												s = s.substring(0, n + 2);
											}
											g.drawString(new StringBuffer().append("\u0412\u0435\u0441: ").append(s).append(" \u043A\u0433.").toString(), 120, 272 + g.getFont().getHeight(), 17);
										} else {
											g.setColor(13157283);
											String s = new StringBuffer().append(moneyItem instanceof Item ? moneyItem.getWeight() * ((Item)moneyItem).getSpeed2() : moneyItem.getWeight()).append("").toString();
											if ((n = s.indexOf(".")) + 1 != 0) {
												s = s.substring(0, n + 2);
											}
											g.drawString(new StringBuffer().append("\u0412\u0435\u0441: ").append(s).append(" \u043A\u0433.").toString(), 120, 269, 17);
										}
									}
								}
							} else {
								if (GameScreen2.isInMenu()) {
									if (currentTime - canvas.elapsedTime - 20L > 0L) {
										canvas.frameIndex = (byte)(canvas.frameIndex + 1);
										if (canvas.frameIndex - canvas.animationFrames.length >= 0) {
											canvas.frameIndex = 0;
										}
										canvas.elapsedTime = currentTime;
									}
									g.drawImage(canvas.animationFrames[canvas.frameIndex], GameScreen2.getActiveScreen().getX() + 16, GameScreen2.getActiveScreen().getY() + 16, 0);
								} else {
									if (!GameScreen2.isTimerFlag() && !GameScreen2.isToggled()) {
										if (GameScreen2.getFocus() != null) {
											g.drawImage(GameScreen2.getFocus().getImage(), 48, GameScene.viewHeight - 15, 3);
											if (GameScreen2.getFocus().getName() != null) {
												if (canvas.priceShown - GameScreen2.getFocus().getFrames() != 0 || canvas.pressedKey - GameScreen2.getFocus().getName().getLength() != 0) {
													canvas.priceText = new StringBuffer().append(GameScreen2.getFocus().getFrames()).append("/").append(GameScreen2.getFocus().getName().getLength()).toString();
													canvas.priceShown = (short)GameScreen2.getFocus().getFrames();
													canvas.pressedKey = (short)GameScreen2.getFocus().getName().getLength();
													g.getFont().stringWidth(canvas.priceText);
												}
											} else if (canvas.pressedKey != 0) {
												canvas.priceText = new StringBuffer().append(GameScreen2.getFocus().getFrames()).append("/0").toString();
												canvas.priceShown = (short)GameScreen2.getFocus().getFrames();
												canvas.pressedKey = 0;
												g.getFont().stringWidth(canvas.priceText);
											}
											g.drawString(canvas.priceText, 93, GameScene.viewHeight - 5, 72);
										} else {
											g.drawImage(canvas.knifeImage, 48, GameScene.viewHeight - 21, 3);
										}
									}
								}
							}
							if ((GameScreen2.isInMenu() || GameScreen2.isTimerFlag() || GameScreen2.isToggled() || GameScreen2.isInputLocked() || currentTime - canvas.hintTime - 4000L >= 0L)) {
								if (!GameScreen2.isTimerFlag() && !GameScreen2.isInMenu()) {
									if (!canvas.hintCleared) {
										canvas.hintTop = "";
										canvas.hintBottom = "";
										canvas.hintCleared = true;
									}
								} else {
									canvas.hintTime = currentTime;
								}
							} else {
								// Draw hint text, right-aligned when it is too wide
								g.setFont(GameScreen2.getHudFont());
								g.setColor(10592933);
								g.drawString(canvas.hintTop, 156, 2, 17);
								g.setColor(15130035);
								if (GameScene.viewWidth - GameScreen2.getHudFont().stringWidth(canvas.hintBottom) - CornerIcon.getImage().getWidth() - 5 < 0) {
									g.drawString(canvas.hintBottom, GameScene.viewWidth, 4 + GameScreen2.getHudFont().getHeight(), 24);
								} else {
									g.drawString(canvas.hintBottom, 156, 4 + GameScreen2.getHudFont().getHeight(), 17);
								}
							}
						}
					}
					g.drawString(new StringBuffer().append(ImageEffects.getFps()).append("").toString(), canvas.screenWidth, 0, 24);
				}
				if (l - gameTimer - 4000L > 0L) {
					System.gc();
					gameTimer = l;
				}
				Thread.sleep(1L);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Adjusts the meters for the given item
	public final void onSpriteEvent(Sprite2 sprite) {
		if (!(sprite instanceof Item)) {
			if (sprite == GameItems.vodka) {
				alertTimer.setPeriod(alertTimer.getPeriod() - 6);
				if (alertTimer.getPeriod() < 0) {
					alertTimer.setPeriod(0);
				}
			} else if (sprite == GameItems.scientificMedkit) {
				alertTimer.setPeriod(alertTimer.getPeriod() - 10);
				if (alertTimer.getPeriod() < 0) {
					alertTimer.setPeriod(0);
				}
			} else {
				if (sprite == GameItems.bread) {
					energyMeter.setPeriod(energyMeter.getPeriod() + 6);
				} else if (sprite == GameItems.cannedFood) {
					energyMeter.setPeriod(energyMeter.getPeriod() + 10);
				} else if (sprite == GameItems.childKolba) {
					energyMeter.setPeriod(energyMeter.getPeriod() + 10);
				} else if (sprite == GameItems.firstAidKit) {
					healthMeter.setPeriod(healthMeter.getPeriod() + 2);
					energyMeter.setPeriod(energyMeter.getPeriod() - 2);
					alertTimer.setPeriod(alertTimer.getPeriod() - 5);
					if (alertTimer.getPeriod() < 0) {
						alertTimer.setPeriod(0);
					}
				}
			}
		}
	}
}
