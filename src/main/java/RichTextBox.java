/*
 * Breaks a string into lines that fit a pixel width, then scrolls and paints them inside a pixel
 * height. layoutText builds the lines vector, whose entries are plain Strings or StyledSpans
 * carrying a colour or font for tagged text. setText, resetText, setFont and setSize with relayout
 * rebuild that vector. paint draws the lines shifted by scrollOffset, culling those outside the
 * box, and the scroll methods keep the offset within bounds taken from getTotalHeight.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RichTextBox extends Widget {
   private short maxWidth;
   private short maxHeight;
   private byte lineSpacing;
   private byte scrollStep;
   /**
    * 0 anchors lines at their left edge on x; any other value centres them on x.
    */
   private int alignment;
   private Font font;
   private CustomFont customFont;
   private int textColor;
   /**
    * Vertical shift added to every line; scrollUp keeps it at or below 0, so a more negative value
    * means further down the text.
    */
   public int scrollOffset;
   private int contentHeight;
   /**
    * Extra height that scrollDown allows past the last line.
    */
   private int scrollAcceleration;
   /**
    * When true, a word split across lines ends its first part with a hyphen.
    */
   private boolean wordWrap;
   private boolean layoutEnabled;
   /**
    * Set by updateContentHeight when any line is an ImageSpan; it makes paint cull lines by summed
    * per-line heights.
    */
   private boolean hasImages;
   /**
    * When true, line breaks judge the rest of the current word instead of a single character.
    */
   private boolean measureWords;
   private boolean usesCustomFont;
   private Vector lines = new Vector();
   private String text = "";
   /**
    * Supplies styles for tag letters that layoutText does not handle itself.
    */
   private CommandRegistry imageResolver;

   /**
    * A new box has no font, so setFont must run before non-empty text is laid out or painted with
    * the platform font.
    */
   public RichTextBox() {
      this.scrollStep = 3;
      this.lineSpacing = 0;
      this.layoutEnabled = true;
   }

   /**
    * Copies settings only; text, lines, alignment and contentHeight start fresh, so the copy shows
    * nothing until text is set.
    */
   public RichTextBox(RichTextBox other) {
      this.maxWidth = other.maxWidth;
      this.maxHeight = other.maxHeight;
      this.scrollOffset = other.scrollOffset;
      this.scrollStep = other.scrollStep;
      this.wordWrap = other.wordWrap;
      this.font = other.font;
      this.lineSpacing = other.lineSpacing;
      this.layoutEnabled = other.layoutEnabled;
      this.textColor = other.textColor;
      this.imageResolver = other.imageResolver;
      this.hasImages = other.hasImages;
      this.scrollAcceleration = other.scrollAcceleration;
      this.measureWords = other.measureWords;
      this.customFont = other.customFont;
      this.usesCustomFont = other.usesCustomFont;
   }

   public final void setAlignment(int alignment) {
      this.alignment = alignment;
   }

   public final void setMeasureWords(boolean enabled) {
      this.measureWords = enabled;
   }

   /**
    * Lets scrollDown go 10 pixels past the last line by setting scrollAcceleration to 10.
    */
   public final void accelerateScroll(int amount) {
      this.scrollAcceleration = 10;
   }

   public final void setTextColor(int color) {
      this.textColor = color;
      if(this.usesCustomFont) {
         this.customFont.setColor(this.textColor);
      }

   }

   public final void setLineSpacing(int spacing) {
      this.lineSpacing = (byte)spacing;
   }

   public final void setFont(Font font) {
      this.font = font;
      // Switches measuring and drawing back to the platform font, then re-lays out the text with
      // the new metrics.
      this.usesCustomFont = false;
      if(this.text != null) {
         this.layoutText();
      }

   }

   public final Font getFont() {
      return this.font;
   }

   public final CustomFont getCustomFont() {
      return this.customFont;
   }

   public final boolean usesCustomFont() {
      return this.usesCustomFont;
   }

   /**
    * Stores new text and box size, returns to the top and re-lays out; both sizes are cast to
    * short.
    */
   public final void setText(String text, int width, int height) {
      this.text = text;
      this.scrollOffset = 0;
      this.maxWidth = (short)width;
      this.maxHeight = (short)height;
      this.layoutText();
   }

   public final void resetText(String text) {
      this.text = text;
      this.scrollOffset = 0;
      this.layoutText();
   }

   /**
    * With relayout false, the existing lines stay broken at the old width until the next layout.
    */
   public final void setSize(int width, int height, boolean relayout) {
      this.maxWidth = (short)width;
      this.maxHeight = (short)height;
      if(relayout) {
         this.layoutText();
      }

   }

   public final void paint(Graphics graphics, int x, int y) {
      Font oldFont = graphics.getFont();
      int oldColor = graphics.getColor();
      if(!this.usesCustomFont) {
         graphics.setColor(this.textColor);
         graphics.setFont(this.font);
      }

      int top = y + this.scrollOffset;
      // set while the previously drawn line was a styled span
      int previousStyled = 0;

      for(int line = 0; line - this.lines.size() < 0; ++line) {
         if(this.layoutEnabled) {
            if(!this.hasImages) {
               if(line * ((!this.usesCustomFont?this.font.getHeight():this.customFont.getLineHeight()) + this.lineSpacing) - this.maxHeight + this.scrollOffset > 0) {
                  break;
               }

               if(line * ((!this.usesCustomFont?this.font.getHeight():this.customFont.getLineHeight()) + this.lineSpacing) + this.scrollOffset < 0) {
                  continue;
               }
            } else {
               int lineTop = 0;

               for(int k = 0; k - line <= 0; ++k) {
                  Object item = this.lines.elementAt(k);
                  if(item instanceof ImageSpan) {
                     ImageSpan imageSpan = (ImageSpan)item;
                     lineTop += Math.min(imageSpan.image != null?imageSpan.image.getHeight():0,
                           this.lineSpacing + (imageSpan.hasFont?imageSpan.font.getHeight():(this.usesCustomFont?this.customFont.getLineHeight():this.font.getHeight())));
                  } else if(item instanceof StyledSpan) {
                     StyledSpan styledSpan = (StyledSpan)item;
                     lineTop += this.lineSpacing + (styledSpan.hasFont?styledSpan.font.getHeight():(this.usesCustomFont?this.customFont.getLineHeight():this.font.getHeight()));
                  } else {
                     lineTop += this.lineSpacing + (this.usesCustomFont?this.customFont.getLineHeight():this.font.getHeight());
                  }
               }

               if(lineTop - this.maxHeight + this.scrollOffset > 0) {
                  break;
               }

               if(lineTop + this.scrollOffset < 0) {
                  continue;
               }
            }
         }

         String lineText = "";
         Image image = null;
         int textX = x;
         int textY = top;
         int imageX = x;
         int imageY = top;
         Object item;
         if((item = this.lines.elementAt(line)) instanceof String) {
            lineText = (String)item;
            // A plain line after a styled span restores whichever of the default colour and font
            // that span changed.
            if(previousStyled != 0) {
               StyledSpan previous;
               if((previous = (StyledSpan)this.lines.elementAt(line - 1)).hasColor) {
                  graphics.setColor(this.textColor);
               }

               if(previous.hasFont) {
                  graphics.setFont(this.font);
               }
            }

            previousStyled = 0;
         } else if(!this.usesCustomFont) {
            StyledSpan span;
            lineText = (span = (StyledSpan)item).text;
            StyledSpan previous = null;
            if(previousStyled != 0) {
               previous = (StyledSpan)this.lines.elementAt(line - 1);
            }

            if(span.hasColor) {
               graphics.setColor(span.color);
            } else if(previousStyled != 0 && previous.hasColor) {
               graphics.setColor(this.textColor);
            }

            if(span.hasFont) {
               graphics.setFont(span.font);
            } else if(previousStyled != 0 && previous.hasFont) {
               graphics.setFont(this.font);
            }

            // An ImageSpan draws its image at x and its text to the right by leftPad plus the
            // image width; for example, leftPad 4 and a 16-pixel image put the text at x + 20, and
            // both move down by yOffset.
            if(span instanceof ImageSpan) {
               ImageSpan imageSpan;
               image = (imageSpan = (ImageSpan)span).image;
               textX = x + (imageSpan.leftPad + (image != null?image.getWidth():0));
               textY = top + imageSpan.yOffset;
               imageX = x;
               imageY = top + imageSpan.yOffset;
            }

            previousStyled = 1;
         } else {
            lineText = ((StyledSpan)item).text;
         }

         if(image != null) {
            graphics.drawImage(image, imageX, imageY + line * (this.lineSpacing + (this.usesCustomFont?this.customFont.getLineHeight():this.font.getHeight())), 0);
         }

         if(!this.usesCustomFont) {
            graphics.drawString(lineText, textX, textY + line * (this.font.getHeight() + this.lineSpacing), this.alignment == 0 ? Graphics.TOP | Graphics.LEFT : Graphics.TOP | Graphics.HCENTER);
         } else {
            this.customFont.drawString(graphics, lineText, textX, textY + line * (this.customFont.getLineHeight() + this.lineSpacing));
         }
      }

      if(oldFont != graphics.getFont()) {
         graphics.setFont(oldFont);
      }

      if(graphics.getColor() - oldColor != 0) {
         graphics.setColor(oldColor);
      }

   }

   public final boolean exceedsWidth(String value) {
      return (this.usesCustomFont?this.customFont.stringWidth(value):this.font.stringWidth(value)) - this.maxWidth > 0;
   }

   // Splits the text into lines; "<x>" opens a style (b, u, n, i: font; r, y, g, v, w, o: colour;
   // others come from the resolver) and "</>" closes it.
   private void layoutText() {
      // Lines are built into a fresh vector, which replaces lines only at the end.
      Vector result = new Vector();
      String current = "";
      StyledSpan span = null;
      int width = 0;
      char previousChar = '\0';
      // Set to 1 between an opening tag and its "</>", so that finished lines are stored as
      // StyledSpans.
      int inTag = 0;

      for(int pos = 0; pos < this.text.length(); ++pos) {
      }

      for(int pos = 0; pos - this.text.length() < 0; ++pos) {
         char ch;
         if((ch = this.text.charAt(pos)) == '\n') {
            // A newline ends the line: plain lines are trimmed, while styled ones keep their
            // spaces and a copy of the span carries the style on.
            if(inTag == 0) {
               result.addElement(current.trim());
            } else {
               span.text = current;
               result.addElement(span);
               span = new StyledSpan(span);
            }

            width = 0;
            current = "";
         } else if(ch - 60 == 0) {
            // A tag is '<', one letter and '>'; a '<' without a '>' two places on is dropped from
            // the output.
            if(pos + 2 < this.text.length() && this.text.charAt(pos + 2) - 62 == 0) {
               char tag = this.text.charAt(pos + 1);
               inTag = 1;
               // '/' closes the tag, giving the span the trimmed text of the current line so far.
               if(tag - 47 == 0) {
                  span.text = current.trim();
                  result.addElement(span);
                  current = "";
                  inTag = 0;
                  width = 0;
               } else {
                  // Any other letter starts a new span; font letters keep the box's face and size
                  // and change only the style.
                  span = new StyledSpan();
                  if(tag - 98 == 0) {
                     span.font = Font.getFont(this.font.getFace(), 1, this.font.getSize());
                     span.hasFont = true;
                  } else if(tag - 114 == 0) {
                     span.color = 16711680;
                     span.hasColor = true;
                  } else if(tag - 121 == 0) {
                     span.color = 16776960;
                     span.hasColor = true;
                  } else if(tag - 103 == 0) {
                     span.color = 65280;
                     span.hasColor = true;
                  } else if(tag - 118 == 0) {
                     span.color = 255;
                     span.hasColor = true;
                  } else if(tag - 117 == 0) {
                     span.font = Font.getFont(this.font.getFace(), 4, this.font.getSize());
                     span.hasFont = true;
                  } else if(tag - 119 == 0) {
                     span.color = 16777215;
                     span.hasColor = true;
                  } else if(tag - 111 == 0) {
                     span.color = 0;
                     span.hasColor = true;
                  } else if(tag - 110 == 0) {
                     span.font = Font.getFont(this.font.getFace(), 0, this.font.getSize());
                     span.hasFont = true;
                  } else if(tag - 105 == 0) {
                     span.font = Font.getFont(this.font.getFace(), 2, this.font.getSize());
                     span.hasFont = true;
                  } else if(this.imageResolver != null) {
                     StyledSpan preset;
                     if((preset = this.imageResolver.lookupSpan(tag + "")) == null) {
                        span.hasColor = false;
                        span.hasFont = false;
                     } else {
                        span.color = preset.color;
                        span.font = preset.font;
                        span.hasColor = preset.hasColor;
                        span.hasFont = preset.hasFont;
                     }
                  }
               }

               pos += 2;
            }
         } else {
            short wordWidth = 0;
            // wordWidth measures from this character to the next space, or to the end of the text,
            // which is the rest of the current word.
            if(this.measureWords) {
               int space;
               wordWidth = (space = this.text.indexOf(" ", pos + 1)) + 1 == 0
                     ? (short)(this.usesCustomFont?this.customFont.stringWidth(this.text.substring(pos)):this.font.stringWidth(this.text.substring(pos)))
                     : (short)(this.usesCustomFont?this.customFont.stringWidth(this.text.substring(pos, space)):this.font.stringWidth(this.text.substring(pos, space)));
            }

            // Breaks before the character when adding it, or with measureWords the rest of its
            // word capped at maxWidth, would pass maxWidth; for example, width 50 plus a 20-pixel
            // word against 60 gives 70 > 60.
            if(width + (this.measureWords?(wordWidth - this.maxWidth > 0?(int)this.maxWidth:(int)wordWidth)
                  :(!this.usesCustomFont?this.font.stringWidth("" + ch):this.customFont.stringWidth("" + ch))) - this.maxWidth > 0) {
               String trimmed = current.trim();
               if(inTag == 0) {
                  result.addElement(trimmed);
               } else {
                  span.text = trimmed;
                  result.addElement(span);
                  span = new StyledSpan(span);
               }

               // The character begins the next line; a space is trimmed away there, so width
               // restarts at 0.
               current = ("" + ch).trim();
               width = !this.usesCustomFont?this.font.stringWidth(current):this.customFont.stringWidth(current);
            } else if(this.wordWrap && width + (!this.usesCustomFont?this.font.stringWidth("" + ch + "-"):this.customFont.stringWidth("" + ch + "-")) - this.maxWidth > 0
                  && previousChar - 32 != 0 && ch - 32 != 0) {
               String hyphenated = (current + "-").trim();
               if(inTag == 0) {
                  result.addElement(hyphenated);
               } else {
                  span.text = hyphenated;
                  result.addElement(span);
                  span = new StyledSpan(span);
               }

               current = ("" + ch).trim();
               width = !this.usesCustomFont?this.font.stringWidth(current):this.customFont.stringWidth(current);
            } else {
               current = current + ch;
               width += !this.usesCustomFont?this.font.stringWidth("" + ch):this.customFont.stringWidth("" + ch);
               previousChar = ch;
            }
         }
      }

      // A final line with visible text is kept untrimmed and as a plain String, even inside an
      // unclosed tag.
      if(current.trim().length() > 0) {
         result.addElement(current);
      }

      this.lines = result;
      System.gc();
   }

   /**
    * Clamps so the content bottom (total height plus acceleration) stays at or below maxHeight:
    * total 100, maxHeight 60, offset -38 and step 3 give -41, and -41 + 100 - 60 = -1 < 0 sets
    * -40. Content shorter than the box pins the offset at 0.
    */
   public final void scrollDown() {
      this.scrollOffset -= this.scrollStep;
      int total;
      if(this.scrollOffset + (total = this.getTotalHeight() + this.scrollAcceleration) - this.maxHeight < 0) {
         if(total - this.maxHeight > 0) {
            this.scrollOffset = -total + this.maxHeight;
         } else {
            this.scrollOffset = 0;
         }
      }
   }

   public final boolean isAtEnd() {
      // True once the offset plus the fixed-height total is at most maxHeight, so the last line is
      // inside the box.
      return this.scrollOffset + ((this.usesCustomFont?this.customFont.getLineHeight():this.font.getHeight()) + this.lineSpacing) * this.lines.size() - this.maxHeight <= 0;
   }

   public final int getMaxHeight() {
      return this.maxHeight;
   }

   public final int getMaxWidth() {
      return this.maxWidth;
   }

   public final int getTotalHeight() {
      return ((this.usesCustomFont?this.customFont.getLineHeight():this.font.getHeight()) + this.lineSpacing) * this.lines.size();
   }

   public final void scrollUp() {
      this.scrollOffset += this.scrollStep;
      if(this.scrollOffset > 0) {
         this.scrollOffset = 0;
      }

   }

   public final void setScrollStep(int step) {
      this.scrollStep = (byte)step;
   }

   public final Vector getLines() {
      return this.lines;
   }

   /**
    * Sums per-line heights the way paint's image path does and decides hasImages; paint uses
    * summed heights only after this call has found an ImageSpan.
    */
   public final void updateContentHeight() {
      this.contentHeight = 0;
      this.hasImages = false;

      for(int i = 0; i - this.lines.size() < 0; ++i) {
         Object item = this.lines.elementAt(i);
         if(item instanceof ImageSpan) {
            if(!this.hasImages) {
               this.hasImages = true;
            }

            ImageSpan imageSpan = (ImageSpan)item;
            this.contentHeight += Math.min(imageSpan.image != null?imageSpan.image.getHeight():0,
                  this.lineSpacing + (imageSpan.hasFont?imageSpan.font.getHeight():(this.usesCustomFont?this.customFont.getLineHeight():this.font.getHeight())));
         } else if(item instanceof StyledSpan) {
            StyledSpan styledSpan = (StyledSpan)item;
            this.contentHeight += this.lineSpacing + (styledSpan.hasFont?styledSpan.font.getHeight():(this.usesCustomFont?this.customFont.getLineHeight():this.font.getHeight()));
         } else {
            this.contentHeight += this.lineSpacing + (this.usesCustomFont?this.customFont.getLineHeight():this.font.getHeight());
         }
      }

   }

   public final void setImageResolver(CommandRegistry resolver) {
      this.imageResolver = resolver;
   }
}
