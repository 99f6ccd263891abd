/*
 * Drives per-tick movement and attack decisions for buildings and backgrounds, keeping each one's
 * progress in an AiState reached through getAi(). update() runs a type-specific state machine for
 * a Building. For a pending Background it snapshots the parts once, then steps through planning,
 * alignment and attack against the target. onHit() and onRelease() write the same AiState fields
 * that update() reads (counter, stateTime, waiting), so they change the next tick. restoreParts()
 * undoes the Background snapshot.
 */
import java.util.Vector;

public final class UnitAi implements EventHandler {

		/**
		 * For a Building, the AiState is read without a null check, so initAi must already have
		 * run. A Background gets its AiState created here on first use.
		 */
		public final void update(Entity2 entity, Entity2 target) {

			if (entity instanceof Building) {
				Building building = (Building) entity;
				AiState ai = (AiState) building.getAi();

				// Types 0 to 4 share one cycle. State 0 idles one tick as -1, and -1 starts moving
				// toward the target. State 1 tracks the target until counter passes a threshold,
				// and state 2 holds a random point for over 2000 ms before returning to 0. Type 5
				// has its own cycle, and other types do nothing.
				switch(building.type) {
				case 2:
					if(ai.state==0) {
						ai.state=-1;
					}else if(ai.state+1==0) {
						// Stamps stateTime and aims at target.y plus 7, truncated to short, so a
						// target.y of 5.6 gives 12.
						ai.state=1;
						building.moving=true;

						building.targetX = (short) target.x;
						building.targetY = (short) (target.y + 7f);
						ai.stateTime = System.currentTimeMillis();

					}else if(ai.state-1==0) {
						// Re-aims every tick to follow a moving target. Only onHit raises counter,
						// so for this type more than three hits trigger the wander.
						building.targetX = ((short) target.x);
						building.targetY = ((short) (target.y + 7f));
						if(ai.counter > 3) {
							ai.state=2;
							ai.stateTime = System.currentTimeMillis();
							building.moving = true;
							// The unsigned shift clears the sign bit, so the remainder is never
							// negative. For example, nextInt() of -10 becomes 2147483643, which
							// modulo a width of 100 gives 43.
							building.targetX = (short) (((World.random.nextInt() >>> 1) % World.worldWidth));
							building.targetY = (short) (((World.random.nextInt() >>> 1) % World.worldHeight));
							// The point is stored so that state 2 can keep re-applying it. Zeroing
							// counter means a full new run of hits is needed.
							ai.savedX = building.targetX;
							ai.savedY = building.targetY;
							ai.counter = 0;
						}
					}else if(ai.state-2==0) {
						building.targetX = ai.savedX;
						building.targetY = ai.savedY;
						// True once more than 2000 ms have passed since stateTime was stamped on
						// entering state 2.
						if(System.currentTimeMillis() - ai.stateTime - 2000L > 0L) {
							ai.state=0;
						}
					}
					break;
				case 3:
					if(ai.state==0) {
						ai.state=-1;
					}else if(ai.state+1==0) {
						ai.state=1;
						building.moving=true;

						building.targetX = (short) target.x;
						building.targetY = (short) (target.y + (float)7);
						ai.stateTime = System.currentTimeMillis();

					}else if(ai.state-1==0) {
						building.targetX = ((short) target.x);
						building.targetY = ((short) (target.y + (float)7));
						// Types 3, 4 and 0 wander after more than one hit; types 1 and 2 wander
						// after more than three.
						if(ai.counter > 1) {
							ai.state=2;
							ai.stateTime = System.currentTimeMillis();
							building.moving = true;
							building.targetX = (short) (((World.random.nextInt() >>> 1) % World.worldWidth));
							building.targetY = (short) (((World.random.nextInt() >>> 1) % World.worldHeight));
							ai.savedX = building.targetX;
							ai.savedY = building.targetY;
							ai.counter = 0;
						}
					}else if(ai.state-2==0) {
						building.targetX = ai.savedX;
						building.targetY = ai.savedY;
						if(System.currentTimeMillis() - ai.stateTime - 2000L > 0L) {
							ai.state=0;
						}
					}
					break;
				case 1:
					if(ai.state==0) {
						ai.state=-1;
					}else if(ai.state+1==0) {
						ai.state=1;
						building.moving=true;

						building.targetX = (short) target.x;
						building.targetY = (short) (target.y + (float)7);
						ai.stateTime = System.currentTimeMillis();

					}else if(ai.state-1==0) {
						building.targetX = ((short) target.x);
						building.targetY = ((short) (target.y + (float)7));
						if(ai.counter > 3) {
							ai.state=2;
							ai.stateTime = System.currentTimeMillis();
							building.moving = true;
							building.targetX = (short) (((World.random.nextInt() >>> 1) % World.worldWidth));
							building.targetY = (short) (((World.random.nextInt() >>> 1) % World.worldHeight));
							ai.savedX = building.targetX;
							ai.savedY = building.targetY;
							ai.counter = 0;
						}
					}else if(ai.state-2==0) {
						building.targetX = ai.savedX;
						building.targetY = ai.savedY;
						if(System.currentTimeMillis() - ai.stateTime - 2000L > 0L) {
							ai.state=0;
						}
					}
					break;
				case 4:
					if(ai.state==0) {
						ai.state=-1;
					}else if(ai.state+1==0) {
						ai.state=1;
						building.moving=true;

						building.targetX = (short) target.x;
						building.targetY = (short) (target.y + (float)7);
						ai.stateTime = System.currentTimeMillis();

					}else if(ai.state-1==0) {
						building.targetX = ((short) target.x);
						building.targetY = ((short) (target.y + (float)7));
						if(ai.counter > 1) {
							ai.state=2;
							ai.stateTime = System.currentTimeMillis();
							building.moving = true;
							building.targetX = (short) (((World.random.nextInt() >>> 1) % World.worldWidth));
							building.targetY = (short) (((World.random.nextInt() >>> 1) % World.worldHeight));
							ai.savedX = building.targetX;
							ai.savedY = building.targetY;
							ai.counter = 0;
						}
					}else if(ai.state-2==0) {
						building.targetX = ai.savedX;
						building.targetY = ai.savedY;
						if(System.currentTimeMillis() - ai.stateTime - 2000L > 0L) {
							ai.state=0;
						}
					}
					break;

				case 5:
				if(ai.state == 0) {
					ai.state = -1;
				}else if(ai.state+1 == 0) {
					ai.state = 1;
					// The shifted remainder is 0, 1 or 2, so the raw facing is -1, 0 or 1. Only 1
					// maps to facing 2, so facing is 2 about one time in three and 1 otherwise.
					ai.facing = ((byte) (((World.random.nextInt() >>> 1) % 3) - 1));
					if(ai.facing > 0) {
						ai.facing = 2;
					}else {
						ai.facing = 1;
					}

				}else if(ai.state-1 == 0) {
					// The cooldown is over when more than cooldown milliseconds separate now from
					// lastShot.
					if(System.currentTimeMillis() - building.lastShot - building.cooldown > 0L) {
						// Cooldown over: move onto the nearest corner of the target
						if(building.x - target.x > 0f) {
							// When building.x is greater, the aim is target.x; otherwise it is
							// target.x plus the target's width. Y is chosen the same way, from
							// target.y and its height.
							if(building.y - target.y > 0f) {
								building.targetX = ((short) target.x);
								building.targetY = ((short) target.y);
							}else {
								building.targetX = ((short) target.x);
								building.targetY = ((short) (target.y + target.getSprite().getHeight()));
							}

						}else {
							if(building.y - target.y > 0f) {
								building.targetX = ((short) (target.x + target.getSprite().getWidth()));
								building.targetY = ((short) target.y);
							}else {
								building.targetX = ((short) (target.x + target.getSprite().getWidth()));
								building.targetY = ((short) (target.y + target.getSprite().getHeight()));
							}
						}
					}else {
						// Still cooling down: keep 70 units away from the target
						if(building.x - target.x > 0f) {
							// Places the building 70 units past the target's box, on a side picked
							// by quadrant and facing. For example, with facing 1, building.x
							// greater and building.y not greater, a 20x30 target at (100,100)
							// gives (190,200).
							if(!(building.y - target.y > 0f)) {
								if(ai.facing - 1 == 0) {
									building.targetX = ((short) (target.x + target.getSprite().getWidth() + (float)70));
									building.targetY = ((short) (target.y + target.getSprite().getHeight() + (float)70));
								}else {
									building.targetX = ((short) (target.x - (float)70 - building.getSprite().getWidth()));
									building.targetY = ((short) (target.y - building.getSprite().getHeight() - (float)70));
								}
							}else if(ai.facing - 1 != 0) {
								building.targetX = ((short) (target.x + target.getSprite().getWidth() + (float)70));
								building.targetY = ((short) (target.y - (float)70 - building.getSprite().getHeight()));
							}else {
								building.targetX = ((short) (target.x - (float)70 - building.getSprite().getWidth()));
								building.targetY = ((short) (target.y + target.getSprite().getHeight() + (float)70));
							}
						}else if(building.y - target.y > 0f) {
							if(ai.facing - 1 == 0) {
								building.targetX = ((short) (target.x - (float)70 - building.getSprite().getWidth()));
								building.targetY = ((short) (target.y + building.getSprite().getHeight() - (float)70));
							}else {
								building.targetX = ((short) (target.x + target.getSprite().getWidth() + (float)70));
								building.targetY = ((short) (target.y + (float)70 + target.getSprite().getHeight()));
							}
						}else if(ai.facing - 1 == 0) {
							building.targetX = ((short) (target.x + target.getSprite().getWidth() + (float)70));
							building.targetY = ((short) (target.y - building.getSprite().getHeight() - (float)70));
						}else {
							building.targetX = ((short) (target.x - (float)70 - building.getSprite().getWidth()));
							building.targetY = ((short) (target.y + target.getSprite().getHeight() + (float)70));
						}
						// Because facing is forced to 2 here, a facing of 1 chosen on entry shapes
						// only the first cooling-down tick.
						ai.facing = 2;
					}
				}else if(ai.state - 2 == 0) {
					// Mode 2 stays set while shots is under 3. After that, the time is stamped
					// once, and the unit holds for over 1200 ms before going back to state 1.
					if(building.shots - 3 < 0 && !ai.waiting) {

						building.mode = 2;

					}else if(!ai.waiting) {
						ai.stateTime = System.currentTimeMillis();
						ai.waiting = true;
					}else {
						// While waiting, shots and mode are reset every tick. If onRelease clears
						// waiting during the hold, the first branch runs again.
						building.shots = 0;
						building.mode = 0;

						if(System.currentTimeMillis() - ai.stateTime - 1200 > 0L) {
							ai.waiting = false;
							ai.state = 1;
						}
					}
				}

				break;

				case 0:
					// Type 0 hides once isReady() holds while waiting is clear. Waiting then stays
					// set until onRelease, so this hide happens once per release.
					if(!ai.waiting) {
						if(building.isReady()) {
							building.getSprite().visible = false;
							ai.waiting = true;
						}

					}

					// A visible sprite is hidden again more than 2000 ms after stateTime. Both
					// onHit and the movement states below rewrite stateTime, so these timers share
					// one field.
					if(building.getSprite().visible && System.currentTimeMillis() - ai.stateTime - 2000L > 0L) {
						building.getSprite().visible = false;
					}
					if(ai.state == 0) {
						ai.state = -1;
					}else if(ai.state+1 == 0) {
						ai.state = 1;
						building.moving=true;

						building.targetX = (short) target.x;
						building.targetY = (short) (target.y + (float)7);
						ai.stateTime = System.currentTimeMillis();

					}else if(ai.state-1 == 0) {
						building.targetX = ((short) target.x);
						building.targetY = ((short) (target.y + (float)7));
						if(ai.counter > 1) {
							ai.state=2;
							ai.stateTime = System.currentTimeMillis();
							building.moving = true;
							building.targetX = (short) (((World.random.nextInt() >>> 1) % World.worldWidth));
							building.targetY = (short) (((World.random.nextInt() >>> 1) % World.worldHeight));
							ai.savedX = building.targetX;
							ai.savedY = building.targetY;
							ai.counter = 0;
						}
					}else if(ai.state-2==0) {
						building.targetX =ai.savedX;
						building.targetY =ai.savedY;
						if(System.currentTimeMillis() - ai.stateTime - 2000L > 0L) {
							ai.state=0;
						}
					}
				default: break;
			}


		}else if(entity instanceof Background) {
				Background background = (Background) entity;


				// With auto-start on, a pending background that is the current scene makes the
				// view exit that scene, and the AI work still continues.
				if(Config.isAutoStart() && background.pending && GameView.getCurrentScene() == background) {
					 GameView.exitScene();
				}

				if(background.getAi() == null) {

					background.setAi(new AiState());
				}

				AiState ai = (AiState) background.getAi();

				// savedState must hold a SavedState. A non-null parts field marks that a snapshot
				// exists.
				SavedState saved = (SavedState) background.savedState;

				if(background.pending) {

					// Remember the current parts so they can be restored later
					if(saved.parts == null) {
						// The snapshot is taken once per pending period, and restoreParts nulls it
						// again. The same Part objects are kept, and they are left marked
						// selected.
						saved.parts=new Vector<Part>();
						for(int i = 0; i-background.parts.size()<0 ; i++) {
							Part part=(Part) background.parts.elementAt(i);

							part.selected=true;
							saved.parts.addElement(part);
						}
						saved.phase=background.phase;
						ai.state=0;

					}
				}


				if(background.pending) {
					if(target instanceof Background) {
						// A Background target must overlap the background's bounds. A Monster
						// target that does not overlap its spawnIndex passes only when autoAttack
						// is set. Other targets are not filtered.
						if(!Collision.overlaps(background.bounds, ((Background)target).bounds)) {
							return;
						}
					}else if(target instanceof Monster) {

						if(!Collision.overlaps(background.bounds, ((Monster)target).spawnIndex)) {

							if(!background.autoAttack) {
								return;
							}
						}
					}

					// In phase 1, a background that is not idle falls back to planning from any
					// later state.
					if(background.phase==1) {
						if(!background.idle && ai.state > 0) {
							ai.state=0;
						}
					}

						if(ai.state == 0) {
							background.stopMovement();
							// The move goes along the shorter gap. When the x gap is larger, the
							// background moves vertically to about 2*target.y minus its own y; for
							// example, from (50,10) toward a target at (200,40) it goes to (50,70)
							// with facing 3.
							if(Math.abs(target.x - background.x) - Math.abs(target.y - background.y) > 0.0F) {
								if(target.y - background.y > 0.0F) {
									background.moveTo((short) background.x, (short) target.y + (short) Math.abs(target.y - background.y), (byte) 0, 1);
									background.moveTo((short) background.x, (short) target.y + (short) Math.abs(target.y - background.y), (byte) 0, 1);
									ai.facing = 3;
								} else {
									background.moveTo((short) background.x, (short) target.y - (short) Math.abs(target.y - background.y), (byte) 0, 1);
									background.moveTo((short) background.x, (short) target.y - (short) Math.abs(target.y - background.y), (byte) 0, 1);
									ai.facing = 1;
								}
							} else if(target.x - background.x > 0.0F) {
								// Otherwise it mirrors its own x across target.x. Facing 3, 1, 2
								// and 0 record moves toward greater y, lesser y, greater x and
								// lesser x.
								background.moveTo((short) target.x + (short) Math.abs(target.x - background.x), (short) background.y, (byte) 0, 1);
								background.moveTo((short) target.x + (short) Math.abs(target.x - background.x), (short) background.y, (byte) 0, 1);
								ai.facing = 2;
							} else {
								background.moveTo((short) target.x - (short) Math.abs(target.x - background.x), (short) background.y, (byte) 0, 1);
								background.moveTo((short) target.x - (short) Math.abs(target.x - background.x), (short) background.y, (byte) 0, 1);
								ai.facing = 0;
							}

							ai.state = 1;
							return;
						}

						if(ai.state - 1 == 0) {
							if(!background.aligned) {
								// Compares centres using integer half-widths. A target at x 100
								// with width 20 and a background at x 95 with width 30 both centre
								// at 110, which is under 10 apart, so the background faces down or
								// up and stops in place.
								if(Math.abs(target.x + (target.getSprite().getWidth() >> 1) - background.x - (((Entity2) background).getSprite().getWidth() >> 1)) - 10.0F < 0.0F) {
									if(target.y - background.y > 0.0F) {
										background.setFacing(background.downFrame);
									} else {
										background.setFacing(background.upFrame);
									}

									background.aligned = true;
									background.idle = false;
									background.stopMovement();
									background.moveTo((short) background.x, (short) background.y, background.direction, 0);
								} else if(Math.abs(target.y + (target.getSprite().getHeight() >> 1) - background.y - (((Entity2) background).getSprite().getHeight() >> 1)) - 10.0F < 0.0F) {
									if(target.x - background.x > 0.0F) {
										background.setFacing(background.rightFrame);
									} else {
										background.setFacing(background.leftFrame);
									}

									background.aligned = true;
									background.idle = false;
									background.stopMovement();
									background.moveTo((short) background.x, (short) background.y, background.direction, 0);
								}
							} else if(Math.abs(target.y + (target.getSprite().getHeight() >> 1) - background.y - (((Entity2) background).getSprite().getHeight() >> 1)) - 10.0F > 0.0F
									&& Math.abs(target.x + (target.getSprite().getWidth() >> 1) - background.x - (((Entity2) background).getSprite().getWidth() >> 1)) - 10.0F > 0.0F) {
								// Alignment is dropped only when both centre gaps exceed 10, so a
								// gap of exactly 10 neither aligns nor unaligns. Setting idle and
								// state 0 forces a re-plan.
								background.aligned = false;
								background.idle = true;
								ai.state = 0;
							}

							// An attack starts once combat health is 0 or below. State 2 is set
							// here only after combat was checked non-null.
							if(background.combat != null && background.combat.health <= 0) {
								ai.state = 2;
								return;
							}
						} else if(ai.state - 2 == 0) {
							ai.state = 3;
							background.combat.startTime = System.currentTimeMillis();
							background.combat.active = true;
							background.attacking = true;
							background.mode = 0;
						} else if(ai.state - 3 == 0) {
							// Health above 0 means the attack has finished, so the frame returns
							// to the direction and planning restarts.
							if(background.combat.health > 0) {
								ai.state = 0;
								background.frame = (short)background.direction;
								return;
							}

							if(!background.combat.getAnimation().isAttacking()) {
								if(!background.combat.getAnimation().isFlipped()) {
									background.frame = (short)background.idleFrame;
								} else {
									background.frame = (short)background.reloadFrame;
								}
							} else {
								background.frame = (short)background.shootFrame;
							}

							// The attack lasts the duration times the frame count when getExtra()
							// is non-null, and one duration otherwise. With a duration of 100 and
							// 6 frames, that is over 600 ms.
							if(System.currentTimeMillis() - background.combat.startTime - (background.combat.getAnimation().getExtra() != null
									? background.combat.getAnimation().getDuration() * background.combat.getAnimation().getFrameCount()
									: background.combat.getAnimation().getDuration()) > 0L) {
								// Refilling health to the frame count makes the next tick leave
								// state 3 through the health check above.
								background.combat.health = (short)background.combat.getAnimation().getFrameCount();
								background.combat.active = false;
								background.attacking = false;
								background.mode = 1;
							}
						}

				}

		}


	}


	/**
	 * Puts the snapshotted parts back, in their saved order, into a new vector, restores phase,
	 * and clears the pending and alignment flags. Without a snapshot, it changes nothing.
	 */
	public final void restoreParts(Background background) {
		  SavedState saved = (SavedState) background.savedState;
		  if(saved.parts != null) {
				background.stopMovement();
				background.parts = new Vector();
				for(int i = 0; i - saved.parts.size() < 0; i++) {
					Part part = (Part) saved.parts.elementAt(i);
					background.parts.addElement(part);
				}
				background.phase=saved.phase;
				background.idle=false;
				background.aligned=false;
				background.pending=false;
				saved.parts = null;
			}

	  }


	/**
	 * update, onHit and onRelease cast getAi() without null checks, so this must run for each
	 * Building first.
	 */
	public static void initAi(Building building) {
		building.setAi(new AiState());

	}


	/**
	 * Every building type bumps counter, which types 0 to 4 compare against their wander
	 * threshold.
	 */
	public final void onHit(Building building, Entity2 source) {

		if(building.type == 0) {
			// Scoring is checked before the sprite is shown, so only a Monster hit on a hidden
			// type 0 adds 5. Stamping stateTime restarts its 2000 ms hide timer.
			if(!building.getSprite().visible && source instanceof Monster) {
				Main.instance.loader.score.set(Main.instance.loader.score.get() + 5);
			}
			building.getSprite().visible = true;
			((AiState) building.getAi()).stateTime = System.currentTimeMillis();
		}

		((AiState) building.getAi()).counter++;


	}


	/**
	 * Clearing waiting lets type 0 hide again once ready, and lets a type 5 unit in state 2
	 * re-enter its mode 2 branch.
	 */
	public final void onRelease(Building building) {
		((AiState) building.getAi()).waiting = false;

		if(!building.getSprite().visible) {
			building.getSprite().visible = true;
		}
	}


}
