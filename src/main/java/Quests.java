import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.TiledLayer;

// Static quest instances and helper methods for loading map files.
public class Quests {
    // Talk to Vetrov
    public static Quest talkVetrov;

    // Talk to Sidorovich
    public static Quest talkSidorovich;

    // Destroy mutants
    public static Quest destroyMutants;

    // Claim the reward from Vetrov
    public static Quest claimReward;

    // Find medicines
    public static Quest findArtifacts;

    // Bring loot to Sidorovich
    public static Quest deliverNews;

    // Bring a gun to Vitka
    public static Quest deliverBolt;


    /**
     * Constructs all quests.
     * @param listener the canvas that processes quests and exchanges
     */
    public Quests(DialogCanvas listener) {
        // Register listener so test/exchange actions are handled
        ObjectRegistry.setListener(listener);
        // Reward: PM pistol
        (talkVetrov = new Quest("Поговорить с Ветровым", "", new TaskReward(1000, new Sprite2[]{new TimedItem(GameItems.pm)}))).addCallback(new EntityHolder(TradeScene.vetrov));
        // Reward: ammo, antirads and first aid kits
        (talkSidorovich = new Quest("Поговорить с Сидоровичем", "", new TaskReward(-1000, new Sprite2[]{new Item(GameItems.ammo9x18, 28), GameItems.antirad,
                GameItems.antirad, GameItems.firstAidKit, GameItems.firstAidKit, GameItems.firstAidKit}))).addCallback(new EntityHolder(TradeScene.sidorovich));
        // No item reward
        (destroyMutants = new Quest("Уничтожить мутантов", "", new TaskReward(0, new Sprite2[]{}))).addCallback(new DataTable(new short[]{0, 1},
                new int[]{1, 1}, true));
        // Reward: SVD sniper rifle and ammo
        (claimReward = new Quest("Получить награду", "", new TaskReward(10000, new Sprite2[]{new TimedItem(GameItems.svd,80f), new Item(
                GameItems.ammo762x54, 500)}))).addCallback(new EntityHolder(TradeScene.vetrov));
        // Reward: ammo; requires two military medkits
        (findArtifacts = new Quest("Найти медикаменты", "", new TaskReward(500, new Sprite2[]{new Item(GameItems.ammo9x39Sp5, 120)}, new Sprite2[]{GameItems.militaryMedkit,
                GameItems.militaryMedkit}))).addCallback(new EntityHolder(TradeScene.dolg));
        // Requires canned food, military medkits and a PDA
        (deliverNews = new Quest("Принести хабар", "", new TaskReward(2500, new Sprite2[]{}, new Sprite2[]{GameItems.cannedFood,GameItems.cannedFood,GameItems.cannedFood, GameItems.cannedFood,
                GameItems.cannedFood,GameItems.militaryMedkit, GameItems.militaryMedkit, GameItems.militaryMedkit, GameItems.militaryMedkit, GameItems.militaryMedkit,GameItems.pda}))).addCallback(new EntityHolder(TradeScene.sidorovich));
        // Requires a stalker automat
        (deliverBolt = new Quest("Принести ствол", "", new TaskReward(2000, new Sprite2[0],new Sprite2[]{GameItems.stalkerAutomat}))).addCallback(new EntityHolder(TradeScene.vitka));
    }

    public Quests() {
        
    }

    /**
     * Loads a map from binary data and constructs the scene layers.
     * Binary format: map name, spawn point, optional layer file, tile grid, entity records.
     *
     * @param location  map resource path
     * @param spriteSheet tile image resource path
     * @param sprites   sprite templates indexed by record type
     * @param showDebug whether to show the loading screen for the map
     * @return Object array: [0] = merged layer array, [1] = sprite list, [2] = index of the player layer
     */
    public static Object[] loadMap(String location, String spriteSheet, Vector sprites, boolean showDebug) {
        try {
            // Open the map file through the shared resource loader
            ByteArrayInputStream byteStream = new ByteArrayInputStream(GameScene.resources.readBytes(location));
            DataInputStream dataInput = new DataInputStream(byteStream);

            // Read the map name
            byte[] nameBytes = new byte[dataInput.readByte()];
            dataInput.read(nameBytes);
            if (showDebug) GameScreen2.loadScreen("/" + new String(nameBytes));

            // Read and apply player spawn point
            GameScreen2.player.setSpawn(Character.spawnX = dataInput.readShort(),
                    Character.spawnY = dataInput.readShort());

            // Read and load the extra layer data file if present
            byte layerLen;
            if ((layerLen = dataInput.readByte()) != 0) {
                byte[] layerNameBytes = new byte[layerLen];
                dataInput.read(layerNameBytes);
                LayerManager2.loadLayers("/" + new String(layerNameBytes));
            }

            // Read tile grid dimensions and size from the map file
            short cols;
            short rows;

            short tileWidth;
            short tileHeight;

            // Build the tiled background layer
            TiledLayer backgroundLayer = new TiledLayer(cols = dataInput.readShort(), rows = dataInput.readShort(), Image.createImage(spriteSheet), tileWidth = dataInput.readShort(), tileHeight = dataInput.readShort());
            System.gc();
            // Store map dimensions in pixels
            GameScene.mapWidth = (short) backgroundLayer.getWidth();
            GameScene.mapHeight = (short) backgroundLayer.getHeight();

            // Fill tile grid with tile indices from the map file
            for (int i = 0; i - cols * rows < 0; i++) {
                int col = i % cols;
                backgroundLayer.setCell(col, (i - col) / cols, dataInput.readByte());
            }

            // Skip forward to the sprite section (marker byte 2)
            while (dataInput.readByte() - 2 != 0) ;

            // Read entity spawn records: type (byte), depth (short), posX (short), posY (short)
            Vector spriteList = new Vector();
            try {
                while (true) {
                    byte templateIndex = dataInput.readByte();
                    short depth = dataInput.readShort();
                    short posX = dataInput.readShort();
                    short posY = dataInput.readShort();
                    AnimatedSprite2 spawnedSprite;
                    if (depth != 0)
                        spawnedSprite = new AnimatedSprite2((AnimatedSprite2) sprites.elementAt(templateIndex), depth);
                    else
                        spawnedSprite = new AnimatedSprite2((AnimatedSprite2) sprites.elementAt(templateIndex));
                    spawnedSprite.spawnX = posX;
                    spawnedSprite.spawnY = posY;
                    spawnedSprite.setSize(posX, posY);
                    spriteList.addElement(spawnedSprite);
                }
            } catch (EOFException e) {
                // End of the entity records
            }
            dataInput.close();
            byteStream.close();
            System.gc();

            Integer frontSpriteCount;
            // Load sprites that render in front of the player
            Layer[] mergedLayers = new Layer[spriteList.size() + 2];
            mergedLayers[0] = backgroundLayer;
            int layerIdx = 1;
            // Layer order: background tiles, front sprites, player, back sprites
            for (int i = 1; i - mergedLayers.length + 1 < 0; i++) {
                if (((AnimatedSprite2) spriteList.elementAt(i - 1)).front)
                    mergedLayers[layerIdx++] = ((AnimatedSprite2) spriteList.elementAt(i - 1)).toLayer();
            }
            mergedLayers[layerIdx] = GameScreen2.player.toLayer();
            frontSpriteCount = new Integer(layerIdx);
            layerIdx++;
            // Load sprites that render behind the player
            for (int i = 1; i - mergedLayers.length + 1 < 0; i++) {
                if (!((AnimatedSprite2) spriteList.elementAt(i - 1)).front)
                    mergedLayers[layerIdx++] = ((AnimatedSprite2) spriteList.elementAt(i - 1)).toLayer();
            }
            return new Object[]{mergedLayers, spriteList, frontSpriteCount};
        } catch (Throwable t) {
            // Pass the original error on unchanged
            throw Quests.<RuntimeException>rethrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
