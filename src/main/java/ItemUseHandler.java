/**
 * Runs a sale of an Entity3 from the player's inventory to the current level in canHandle, which
 * returns false on every path. Locked entities are refused; if the level's money is below the
 * price and not -1, only messageTime is stamped. Otherwise price times price factor (1 when
 * fixedPrice) times scale leaves the level's money unless it is -1, and goes to the player; e.g.
 * price 100, factor 0.5, scale 2 moves 100. A UnitStats stack moves getSpeed() less any overshoot
 * into a matching or new level stack; other entities are unequipped and moved whole. All three
 * views refresh afterwards.
 */
final class ItemUseHandler implements TargetHandler
{

    public final boolean canHandle(Entity3 entity)
    {
        UnitStats source;
        short overshoot;
        if(entity.isLocked())
        {
            return false;
        }
        // -1 marks a trader without a money limit
        if(SceneManager2.getLevelStatic().getMoney() - entity.getPrice() < 0 && SceneManager2.getLevelStatic().getMoney() + 1 != 0)
        {
            SceneManager2.getSceneStatic().messageTime = System.currentTimeMillis();
        } else
        {
            if(SceneManager2.getLevelStatic().getMoney() + 1 != 0)
            {
                SceneManager2.getLevelStatic().changeMoney((int)(-entity.getPrice() * (entity.fixedPrice ? 1.0F : SceneManager2.getLevelStatic().getPriceFactor()) * SceneManager2.getScaleStatic()));
            }
            Config.player.addMoney((int)(entity.getPrice() * (entity.fixedPrice ? 1.0F : SceneManager2.getLevelStatic().getPriceFactor()) * SceneManager2.getScaleStatic()));
            if(entity instanceof UnitStats)
            {
                source = (UnitStats)entity;
                source.subtract(source.getSpeed());
                overshoot = 0;
                // Energy at or below zero empties the source stack, and overshoot is how far below zero
                // it went, e.g. speed 5 and energy -2 moves only 3.
                if(source.getEnergy() - 0 <= 0)
                {
                    overshoot = (short)-source.getEnergy();
                    SceneManager2.getOverlayStatic().removeItem(entity);
                    Config.getInventory().removeItem(entity);
                }
                UnitStats stack = Config.getInventory().findStack(SceneManager2.getLevelStatic().getItems(), entity);
                if(stack != null)
                {
                    stack.increase(source.getSpeed() - overshoot);
                } else
                {
                    stack = new UnitStats(source);
                    stack.setAmount(source.getSpeed() - overshoot);
                    SceneManager2.getLevelStatic().addItem(stack);
                    SceneManager2.getSceneStatic().addItem(stack);
                }
            } else
            {
                if(entity == Config.getInventory().getSuit())
                {
                    Config.getInventory().setSuit((EquipItem)null);
                } else
                if(entity == Config.getInventory().getPrimaryWeapon())
                {
                    Config.getInventory().setPrimaryWeapon((CombatUnit)null);
                } else
                if(entity == Config.getInventory().getSecondaryWeapon())
                {
                    Config.getInventory().setSecondaryWeapon((CombatUnit)null);
                }
                SceneManager2.getLevelStatic().addItem(entity);
                SceneManager2.getSceneStatic().addItem(entity);
                SceneManager2.getOverlayStatic().removeItem(entity);
                Config.getInventory().removeItem(entity);
            }
            SceneManager2.getSceneStatic().refresh();
            SceneManager2.getOverlayStatic().refresh();
            Config.getInventory().refresh();
        }
        return false;
    }

    public final void onEnter(QuestItem item)
    {
    }

    public final void onExit(QuestItem item)
    {
    }

    ItemUseHandler()
    {
    }
}
