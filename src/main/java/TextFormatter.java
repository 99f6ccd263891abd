/*
 * Loads a bitmap font resource and draws strings by copying each character's glyph region out of
 * one image. A .fnt file gives per-glyph widths that are packed into rows to derive positions,
 * while a .mlf file lists explicit x offsets for glyphs in a single row. Characters are mapped
 * into a 0..255 table before every lookup. Colour changes rewrite the glyph image's pixels, so
 * drawing always uses the latest image.
 */
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class TextFormatter
{
  private InputStream dataStream;
  private Image glyphImage;
  private int lineHeight;
  private byte[] glyphWidths;
  private short[] glyphX;
  private short[] glyphY;
  /**
   * True for .mlf fonts, whose glyphs all sit at y 0 and are drawn even when their width is 0.
   */
  private boolean fixedWidthMode;
  /**
   * fontColor and shadowColor are the pixel values currently in the glyph image that later
   * recolouring matches exactly.
   */
  private int fontColor;
  private int shadowColor;

  public TextFormatter(String path, int paddingBottom, int paddingLeft, int letterSpacing, int minWidth)
  {
    try
    {
      if (path.endsWith(".fnt"))
      {
        glyphX = new short[256];
        glyphY = new short[256];
        glyphWidths = new byte[256];
        dataStream = getClass().getResourceAsStream(path);
        int formatType = dataStream.read() & 0xff | (dataStream.read() & 0xff) << 8;
        // Any other header value aborts loading through the catch below.
        if (formatType - 13313 != 0)
        {
          dataStream.close();
          throw new Exception();
        }
        readInt();
        lineHeight = readSignedByte();
        readSignedByte();
        fontColor = readInt(); // color
        shadowColor = readInt();
        // Codes 0..31 get zero width, so .fnt drawing skips them.
        for (int i = 0; i < 32; i++)
        {
          glyphX[i] = 0;
          glyphY[i] = 0;
          glyphWidths[i] = 0;
        }
        short currentX = 0;
        short currentY = 0;
        for (int i = 32; i < 256; i++)
        {
          byte glyphWidth = readSignedByte();
          // Rows are at most 200 px wide; e.g. at currentX 195 a glyph 8 wide starts a new row at
          // x 0, y + lineHeight.
          if (currentX + glyphWidth - 200 > 0)
          {
            currentX = 0;
            currentY += (short) lineHeight;
          }
          glyphX[i] = currentX;
          glyphY[i] = currentY;
          glyphWidths[i] = glyphWidth;
          currentX += (short) glyphWidth;
        }
        int imageSize = readInt();
        byte[] imageData = new byte[imageSize];
        new DataInputStream(dataStream).readFully(imageData);
        dataStream.close();
        glyphImage = Image.createImage(imageData, 0, imageData.length);
        // Shadow-colour pixels become opaque black, then setColor(0) turns font-colour pixels
        // black; the subtraction adds the alpha byte to a 24-bit shadowColor.
        glyphImage = recolorImage(-16777216, shadowColor, glyphImage);
        shadowColor = shadowColor - -16777216;
        setColor(0);
      }
      else if (path.endsWith(".mlf"))
      {
        fixedWidthMode = true;
        DataInputStream dataStream = new DataInputStream(getClass().getResourceAsStream(path));
        glyphX = new short[256];
        glyphWidths = new byte[256];
        byte[] imageData = new byte[dataStream.readInt()];
        dataStream.readFully(imageData);
        glyphImage = Image.createImage(imageData, 0, imageData.length);
        lineHeight = glyphImage.getHeight();
        fontColor = 0;
        shadowColor = 0;
        glyphImage = recolorImage(-16777216, shadowColor, glyphImage);
        setColor(0);
        try
        {
          // Records of short x, char code and byte width repeat until EOFException ends the loop.
          while (true)
          {
            short xPos = dataStream.readShort();
            int glyphIndex = dataStream.readChar();
            glyphIndex = glyphIndex - 1025 == 0 ? 168 : glyphIndex - 1105 == 0 ? 184 : glyphIndex;
            glyphIndex = glyphIndex - 1024 > 0 ? glyphIndex - 848 : glyphIndex; // Cyrillic to its Windows-1251 code
            glyphX[glyphIndex] = xPos;
            glyphWidths[glyphIndex] = dataStream.readByte();
          }
        }
        catch (EOFException e)
        {
          dataStream.close();
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Logger.log("Error loading font : " + e.getMessage());
    }
    System.gc();
  }

  public final void drawText(Graphics g, String text, int x, int y)
  {
    // Each character maps into 0..255, e.g. 1040 becomes 192; anything else has no glyph and is
    // skipped.
    for (int i = 0; i < text.length(); i++)
    {
      char currChar = text.charAt(i);
      int glyphIndex = currChar - 1025 == 0 ? 168 : currChar - 1105 == 0 ? 184 : currChar;
      glyphIndex = glyphIndex - 1024 > 0 ? glyphIndex - 848 : glyphIndex; // Cyrillic to its Windows-1251 code
      if (glyphIndex - 255 > 0)
        continue;
      if (!fixedWidthMode)
      {
        if (glyphWidths[glyphIndex] == 0)
          continue;
        // Glyphs ending left of x 0 are not drawn but still advance x.
        if (x + glyphWidths[glyphIndex] >= 0)
          g.drawRegion(glyphImage, glyphX[glyphIndex], glyphY[glyphIndex],
              glyphWidths[glyphIndex], lineHeight, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
        x += glyphWidths[glyphIndex];
        continue;
      }
      g.drawRegion(glyphImage, glyphX[glyphIndex], 0, glyphWidths[glyphIndex],
          lineHeight, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
      x += glyphWidths[glyphIndex];
    }
  }

  public final void drawAligned(Graphics g, String text, int x, int y, int alignment)
  {
    if ((alignment & 0x40) != 0) // vbottom
      y -= lineHeight;
    else if ((alignment & 0x01) != 0) // vcenter
      y -= lineHeight >> 1;
    if ((alignment & 0x08) != 0) // right
      x -= measureText(text);
    else if ((alignment & 0x02) != 0) // hcenter
      x -= measureText(text) >> 1;
    for (int i = 0; i < text.length(); i++)
    {
      char currChar = text.charAt(i);
      int glyphIndex = currChar - 1025 == 0 ? 168 : currChar - 1105 == 0 ? 184 : currChar;
      glyphIndex = glyphIndex - 1024 > 0 ? glyphIndex - 848 : glyphIndex; // Cyrillic to its Windows-1251 code
      if (glyphIndex - 255 > 0)
        continue;
      if (!fixedWidthMode)
      {
        if (glyphWidths[glyphIndex] == 0)
          continue;
        if (x + glyphWidths[glyphIndex] >= 0)
          g.drawRegion(glyphImage, glyphX[glyphIndex], glyphY[glyphIndex],
              glyphWidths[glyphIndex], lineHeight, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
        x += glyphWidths[glyphIndex];
        continue;
      }
      g.drawRegion(glyphImage, glyphX[glyphIndex], 0, glyphWidths[glyphIndex],
          lineHeight, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
      x += glyphWidths[glyphIndex];
    }
  }

  public final void setColor(int color)
  {
    int newColor = 0xFF000000 | color;
    // Only pixels exactly equal to the previous font colour change, and each call builds a whole
    // new image.
    glyphImage = recolorImage(newColor, fontColor, glyphImage);
    fontColor = newColor;
    System.gc();
  }

  public final int getColor()
  {
    // XOR removes the alpha byte setColor always adds, giving plain RGB.
    return fontColor ^ 0xFF000000;
  }

  public final int measureText(String text)
  {
    int textWidth = 0;
    for (int i = 0; i < text.length(); i++)
    {
      char currChar = text.charAt(i);
      int glyphIndex = currChar - 1025 == 0 ? 168 : currChar - 1105 == 0 ? 184 : currChar;
      glyphIndex = glyphIndex - 1024 > 0 ? glyphIndex - 848 : glyphIndex; // Cyrillic to its Windows-1251 code
      if (glyphIndex - 255 > 0)
        continue;
      textWidth += glyphWidths[glyphIndex];
    }
    return textWidth;
  }

  public final int getLineHeight()
  {
    return lineHeight;
  }

  private static Image recolorImage(int newColor, int oldColor, Image image)
  {
    // Alpha is forced on the colour to match because getRGB returns ARGB values.
    oldColor = 0xFF000000 | oldColor;
    int width = image.getWidth();
    int height = image.getHeight();
    int[] imageData = new int[width * height];
    image.getRGB(imageData, 0, width, 0, 0, width, height);
    for (int i = 0; i < imageData.length; i++)
      if (imageData[i] == oldColor)
        imageData[i] = newColor;
    return Image.createRGBImage(imageData, width, height, true);
  }

  private int readInt() throws IOException
  {
    // Combines four bytes little-endian; an end-of-stream -1 reads as 255.
    return dataStream.read() & 0xff | // 8 bits
        (dataStream.read() & 0xff) << 8 | // + 8
        (dataStream.read() & 0xff | (dataStream.read() & 0xff) << 8) << 16;
  }

  private byte readSignedByte() throws IOException
  {
    return (byte) dataStream.read();
  }

}
