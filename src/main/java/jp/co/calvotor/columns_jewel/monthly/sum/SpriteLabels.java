package jp.co.calvotor.columns_jewel.monthly.sum;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Static cache of text rendered to bitmaps and GL textures, plus the quad drawing for them. All
 * state is shared and static with no synchronization, so call initialize() before any render or
 * draw.
 */
public final class SpriteLabels {
	private SpriteLabels() {}

	/**
	 * Sets the text color to the provided color (with alpha).
	 * @param color the text color
	 */
	private static void setTextColor(int color) {
		textColor = color;
		paint.setColor(color);
	}

	/**
	 * Sets the text size used for rendering.
	 */
	private static void applyTextSize() {
		// The size is always 24, whatever textSize held before.
		textSize = 24;
		paint.setTextSize(24.0F);
	}
	
	/**
	 * Renders a text-only block (no outline/shadow) with the provided color.
	 * @param texture the target text texture
	 * @param color the text color
	 * @param padding the line spacing
	 * @param lines the text lines
	 * @param align the text alignment
	 */
	public static void renderTextLines(TextTexture texture, int color, int padding, String[] lines, Paint.Align align) {
		// A null array draws and allocates nothing; a null entry ends measuring and drawing at
		// that line.
		if (lines == null) {
			return;
		}
		
		/* Compute the dimensions of the final image */
		applyTextSize();
		// The paint is shared, so size, color and alignment are set again on every call instead of
		// carrying over from the last render.
		setTextColor(color);
		setTextAlign(align);
		// drawText takes a baseline, so the first line's baseline sits 24 pixels down, matching
		// the text size.
		textOriginY = 24;
		
		int width = 0;
		int height = 0;
		for (int i = 0; i < lines.length; i++) {
			if (lines[i] == null) {
				break;
			}
			int lineWidth = (int)paint.measureText(lines[i]);
			if (width < lineWidth) {
				width = lineWidth;
			}
		}
		// Line height comes from the font metrics, not the measured strings, so every line gets
		// the same slot.
		height = (int)(paint.descent() - paint.ascent());
		int texWidth = width;
		// Every array slot counts toward the height, including slots after a null entry. Example:
		// height 32, padding 12 and three lines give 3*32 + 2*12 = 120.
		int texHeight = height * lines.length + padding * (lines.length - 1);
		int delta = height + padding;
		int x = 0;
		if (align == Paint.Align.CENTER) {
			// With CENTER, drawText centres on x, so x is the middle of the widest line; other
			// alignments draw from x = 0.
			x = width >> 1;
		}
		// The bitmap must exist before the canvas targets it; delta, one line plus padding, is
		// passed as the row stride.
		texture.allocateBitmap(texWidth, texHeight, delta, lines.length, align);
		
		/* Draw the text */
		if (canvas != null) {
			// Without a canvas the bitmap is still allocated but stays empty.
			canvas.setBitmap(texture.getBitmap());

			for (int i = 0; i < lines.length; i++) {
				if (lines[i] == null) {
					break;
				}
				int y = 0;
				if (i == 0) {
					y = textOriginY + (height * i);
				} else {
					y = textOriginY + (height * i) + padding * i;
				}

				canvas.drawText(lines[i], x, y, paint);
			}
		}
	}
	
	/**
	 * Renders a single compound text block with an outline. All lines in the provided array
	 * are drawn into one bitmap, separated by the given padding.
	 * @param texture the target text texture
	 * @param color the text color
	 * @param outlineColor the outline color
	 * @param padding the line spacing
	 * @param lines the text lines
	 * @param align the text alignment
	 */
	public static void renderTextBlock(TextTexture texture, int color, int outlineColor, int padding, String[] lines, Paint.Align align) {
		// Same layout as renderTextLines, plus an outline margin and a second color per line.
		if (lines == null) {
			return;
		}
		
		/* Compute the dimensions of the final image */
		applyTextSize();
		setTextAlign(align);
		textOriginY = 24;

		/* Allocate a bitmap with enough size for all of the lines of the provided string,
		   with extra room for the outline */
		int width = 0;
		int height = 0;
		for (int i = 0; i < lines.length; i++) {
			if (lines[i] == null) {
				break;
			}
			int lineWidth = (int)paint.measureText(lines[i]);
			if (width < lineWidth) {
				width = lineWidth;
			}
		}
		// Text is drawn at x + 2, so width gains 2 pixels on each side; height gains 4 for the
		// outline copies that reach 2 pixels below the text.
		height = (int)(paint.descent() - paint.ascent()) + 4;
		width += 4;
		int texWidth = width;
		int texHeight = height * lines.length + padding * (lines.length - 1);
		// delta includes the extra 4 pixels, so outlined frames are 4 pixels taller than plain
		// text of the same size.
		int delta = height + padding;
		int x = 0;
		if (align == Paint.Align.CENTER) {
			x = width >> 1;
		}
		texture.allocateBitmap(texWidth, texHeight, delta, lines.length, align);
		
		/* Draw the text */
		if (canvas != null) {
			canvas.setBitmap(texture.getBitmap());
			
			/* For each line in the input string, render the text */
			for (int i = 0; i < lines.length; i++) {
				if (lines[i] == null) {
					break;
				}
				int y = 0;
				if (i == 0) {
					y = textOriginY + (height * i);
				} else {
					y = textOriginY + (height * i) + padding * i;
				}

				/* Render the shadow/outline (draw the text 8 times around the text position) */
				setTextColor(outlineColor);
				// Eight outline copies form a 3x3 ring centred one pixel below the text, with the
				// ring's centre skipped. The copy at offset (0, 0) is later covered by the text
				// itself.
				for (int j = -1; j <= 1; j++) {
					for (int k = 0; k <= 2; k++) {
						if (j == 0 && k == 1) {
							continue;
						}
						canvas.drawText(lines[i], 2 + x + j, y + k, paint);
					}
				}
				
				/* Render the actual text */
				setTextColor(color);
				// Drawn last so the fill covers the outline copies; the color is set again because
				// the outline pass left the paint in outlineColor.
				canvas.drawText(lines[i], 2 + x, y, paint);
			}
		}
	}

	/**
	 * Re-creates and re-uploads all text textures that have been loaded.
	 * @param gl the OpenGL context
	 */
	public static void reloadTextures(GL10 gl) {
		// Without a context nothing is recreated and restored is left as it was.
		if (gl == null) {
			return;
		}
		
		/* Re-upload any previously-loaded text textures */
		int idx;
		
		// Only sets loaded so far are non-null and get touched. For each entry createTexture must
		// come before uploadBitmap.
		if (logoText != null) {
			for (idx = 0; idx < logoText.length; idx++) {
				logoText[idx].createTexture(gl);
				logoText[idx].uploadBitmap(gl);
			}
		}
		if (stageLabels != null) {
			for (idx = 0; idx < stageLabels.length; idx++) {
				stageLabels[idx].createTexture(gl);
				stageLabels[idx].uploadBitmap(gl);
			}
		}
		if (rankLabels != null) {
			for (idx = 0; idx < rankLabels.length; idx++) {
				rankLabels[idx].createTexture(gl);
				rankLabels[idx].uploadBitmap(gl);
			}
		}
		if (menuLabels != null) {
			for (idx = 0; idx < menuLabels.length; idx++) {
				menuLabels[idx].createTexture(gl);
				menuLabels[idx].uploadBitmap(gl);
			}
		}
		if (infoLines != null) {
			for (int y = 0; y < infoLines.length; y++) {
				for (int x = 0; x < infoLines[y].length; x++) {
					infoLines[y][x].createTexture(gl);
					infoLines[y][x].uploadBitmap(gl);
				}	
			}
		}
		if (headerText != null) {
			for (idx = 0; idx < headerText.length; idx++) {
				headerText[idx].createTexture(gl);
				headerText[idx].uploadBitmap(gl);
			}
		}
		if (footerText != null) {
			for (idx = 0; idx < footerText.length; idx++) {
				footerText[idx].createTexture(gl);
				footerText[idx].uploadBitmap(gl);
			}
		}
		if (buttonText != null) {
			for (idx = 0; idx < buttonText.length; idx++) {
				buttonText[idx].createTexture(gl);
				buttonText[idx].uploadBitmap(gl);
			}
		}
		if (continueMenuText != null) {
			for (idx = 0; idx < continueMenuText.length; idx++) {
				continueMenuText[idx].createTexture(gl);
				continueMenuText[idx].uploadBitmap(gl);
			}
		}
		if (captionText != null) {
			for (idx = 0; idx < captionText.length; idx++) {
				captionText[idx].createTexture(gl);
				captionText[idx].uploadBitmap(gl);
			}
		}
		if (titleText != null) {
			for (idx = 0; idx < titleText.length; idx++) {
				titleText[idx].createTexture(gl);
				titleText[idx].uploadBitmap(gl);
			}
		}
		if (confirmLabelText != null) {
			for (idx = 0; idx < confirmLabelText.length; idx++) {
				confirmLabelText[idx].createTexture(gl);
				confirmLabelText[idx].uploadBitmap(gl);
			}
		}
		if (statusLabels != null) {
			for (idx = 0; idx < statusLabels.length; idx++) {
				statusLabels[idx].createTexture(gl);
				statusLabels[idx].uploadBitmap(gl);
			}
		}
		if (optionText != null) {
			for (idx = 0; idx < optionText.length; idx++) {
				optionText[idx].createTexture(gl);
				optionText[idx].uploadBitmap(gl);
			}
		}
		if (rankingHeaderText != null) {
			for (idx = 0; idx < rankingHeaderText.length; idx++) {
				rankingHeaderText[idx].createTexture(gl);
				rankingHeaderText[idx].uploadBitmap(gl);
			}
		}
		if (digitSprites != null) {
			for (idx = 0; idx < digitSprites.length; idx++) {
				digitSprites[idx].createTexture(gl);
				digitSprites[idx].uploadBitmap(gl);
			}
		}
		// Set only after every loaded set has been uploaded again.
		restored = true;
	}
	
	/**
	 * Releases all loaded text textures from the GPU.
	 * @param gl the OpenGL context
	 */
	public static void releaseTextures(GL10 gl) {
		if (gl == null) {
			return;
		}
		
		/* Release any previously-loaded text textures */
		int idx;
		
		// Only GL handles are deleted; the arrays stay non-null, so loadSet will not render these
		// sets again and reloadTextures is the way to bring them back.
		if (logoText != null) {
			for (idx = 0; idx < logoText.length; idx++) {
				logoText[idx].deleteTexture(gl);
			}
		}
		if (stageLabels != null) {
			for (idx = 0; idx < stageLabels.length; idx++) {
				stageLabels[idx].deleteTexture(gl);
			}
		}
		if (rankLabels != null) {
			for (idx = 0; idx < rankLabels.length; idx++) {
				rankLabels[idx].deleteTexture(gl);
			}
		}
		if (menuLabels != null) {
			for (idx = 0; idx < menuLabels.length; idx++) {
				menuLabels[idx].deleteTexture(gl);
			}
		}
		if (infoLines != null) {
			for (int y = 0; y < infoLines.length; y++) {
				for (int x = 0; x < infoLines[y].length; x++) {
					infoLines[y][x].deleteTexture(gl);
				}	
			}
		}
		if (headerText != null) {
			for (idx = 0; idx < headerText.length; idx++) {
				headerText[idx].deleteTexture(gl);
			}
		}
		if (footerText != null) {
			for (idx = 0; idx < footerText.length; idx++) {
				footerText[idx].deleteTexture(gl);
			}
		}
		if (buttonText != null) {
			for (idx = 0; idx < buttonText.length; idx++) {
				buttonText[idx].deleteTexture(gl);
			}
		}
		if (continueMenuText != null) {
			for (idx = 0; idx < continueMenuText.length; idx++) {
				continueMenuText[idx].deleteTexture(gl);
			}
		}
		if (captionText != null) {
			for (idx = 0; idx < captionText.length; idx++) {
				captionText[idx].deleteTexture(gl);
			}
		}
		if (titleText != null) {
			for (idx = 0; idx < titleText.length; idx++) {
				titleText[idx].deleteTexture(gl);
			}
		}
		if (confirmLabelText != null) {
			for (idx = 0; idx < confirmLabelText.length; idx++) {
				confirmLabelText[idx].deleteTexture(gl);
			}
		}
		if (statusLabels != null) {
			for (idx = 0; idx < statusLabels.length; idx++) {
				statusLabels[idx].deleteTexture(gl);
			}
		}
		if (optionText != null) {
			for (idx = 0; idx < optionText.length; idx++) {
				optionText[idx].deleteTexture(gl);
			}
		}
		if (rankingHeaderText != null) {
			for (idx = 0; idx < rankingHeaderText.length; idx++) {
				rankingHeaderText[idx].deleteTexture(gl);
			}
		}
		if (digitSprites != null) {
			for (idx = 0; idx < digitSprites.length; idx++) {
				digitSprites[idx].deleteTexture(gl);
			}
		}
	}
	
	/**
	 * @param type The type of sprite
	 * @param idx The sub-type of sprite
	 * @return The requested text sprite, or null for an unknown type
	 */
	private static TextTexture getSprite(int type, int idx) {
		TextTexture tex = null;
		
		// These type numbers differ from loadSet's: type 3 here is stageLabels, which loadSet
		// builds for type 7. Types 8, 11 and other values give null. A set not yet loaded throws,
		// and idx must lie within the set. rankLabels, menuLabels, infoLines, footerText and
		// digitSprites are not reachable here.
		switch (type) {
		case 0:
			tex = headerText[idx];
			break;
		case 1:
			tex = buttonText[idx];
			break;
		case 2:
			tex = continueMenuText[idx];
			break;
		case 3:
			tex = stageLabels[idx];
			break;
		case 4:
			tex = titleText[idx];
			break;
		case 5:
			tex = captionText[idx];
			break;
		case 6:
			tex = confirmLabelText[idx];
			break;
		case 7:
			tex = statusLabels[idx];
			break;
		case 9:
			tex = optionText[idx];
			break;
		case 10:
			tex = rankingHeaderText[idx];
			break;
		case 12:
			tex = logoText[idx];
			break;
		}
		return tex;
	}

	/**
	 * Loads the logo text set.
	 * @param gl The OpenGL context to use
	 */
	public static void loadLogo(GL10 gl) {
		// Built once; later calls keep the first texture even when given another gl.
		if (logoText == null) {
			logoText = new TextTexture[1];
			logoText[0] = new TextTexture(gl);
			SpriteLabels.renderTextBlock(logoText[0], colorBrown, colorWhite, 0, MonthlyTextTables.loadingText, Paint.Align.CENTER);
			logoText[0].uploadBitmap(gl);
		}
	}
	
	/**
	 * Loads the provided text set.
	 * @param gl The OpenGL context to use
	 * @param type The text type
	 */
	public static void loadSet(GL10 gl, int type) {
		// Each set is rendered and uploaded only while its array is null, so repeated calls cost
		// nothing. After releaseTextures, use reloadTextures instead. Unknown types load nothing.
		switch (type) {
		case 0:
			/* Align center */
			loadRankLabels(gl);
			break;
		case 1:
			/* Align center */
			if (menuLabels == null) {
				menuLabels = new TextTexture[MonthlyTextTables.introMessages.length];
				for (int idx = 0; idx < MonthlyTextTables.introMessages.length; idx++) {
					menuLabels[idx] = new TextTexture(gl);
					SpriteLabels.renderTextBlock(menuLabels[idx], colorWhite, colorDarkGray, 0, MonthlyTextTables.introMessages[idx], Paint.Align.CENTER);
					menuLabels[idx].uploadBitmap(gl);
				}
			}
			break;
		case 2:
			/* Align left */
			if (infoLines == null) {
				infoLines = new TextTexture[MonthlyTextTables.itemDescriptions.length][];
				// Spacing between the lines of one description; these use plain text with no
				// outline.
				int aaSpace = 12;
				for (int y = 0; y < MonthlyTextTables.itemDescriptions.length; y++) {
					infoLines[y] = new TextTexture[MonthlyTextTables.itemDescriptions[y].length];
					for (int x = 0; x < MonthlyTextTables.itemDescriptions[y].length; x++) {
						infoLines[y][x] = new TextTexture(gl);
						SpriteLabels.renderTextLines(infoLines[y][x], colorDarkGray, aaSpace, MonthlyTextTables.itemDescriptions[y][x], Paint.Align.LEFT);
						infoLines[y][x].uploadBitmap(gl);
					}	
				}
			}
			break;
		case 3:
			if (headerText == null) {
				headerText = new TextTexture[1];
				headerText[0] = new TextTexture(gl);
				SpriteLabels.renderTextBlock(headerText[0], colorWhite, colorDarkGray, 9, MonthlyTextTables.menuLabels, Paint.Align.CENTER);
				headerText[0].uploadBitmap(gl);
			}
			break;
		case 4:
			if (footerText == null) {
				footerText = new TextTexture[1];
				footerText[0] = new TextTexture(gl);
				SpriteLabels.renderTextBlock(footerText[0], colorWhite, colorDarkGray, 9, MonthlyTextTables.modeNames, Paint.Align.CENTER);
				footerText[0].uploadBitmap(gl);
			}
			break;
		case 5:
			if (buttonText == null) {
				buttonText = new TextTexture[1];
				buttonText[0] = new TextTexture(gl);
				SpriteLabels.renderTextBlock(buttonText[0], colorWhite, colorDarkGray, 9, MonthlyTextTables.modeDescriptions, Paint.Align.CENTER);
				buttonText[0].uploadBitmap(gl);
			}
			break;
		case 6:
			if (continueMenuText == null) {
				continueMenuText = new TextTexture[1];
				continueMenuText[0] = new TextTexture(gl);
				SpriteLabels.renderTextBlock(continueMenuText[0], colorWhite, colorDarkGray, 9, MonthlyTextTables.continueMenuLabels, Paint.Align.CENTER);
				continueMenuText[0].uploadBitmap(gl);
			}
			break;
		case 7:
			if (stageLabels == null) {
				stageLabels = new TextTexture[1];
				stageLabels[0] = new TextTexture(gl);
				SpriteLabels.renderTextBlock(stageLabels[0], colorWhite, colorDarkGray, 0, MonthlyTextTables.abilityNames, Paint.Align.CENTER);
				stageLabels[0].uploadBitmap(gl);
			}
			break;
		case 8:
			if (titleText == null) {
				titleText = new TextTexture[1];
				titleText[0] = new TextTexture(gl);
				SpriteLabels.renderTextBlock(titleText[0], colorWhite, colorDarkGray, 0, MonthlyTextTables.characterUnlockMessages, Paint.Align.CENTER);
				titleText[0].uploadBitmap(gl);
			}
			break;
		case 9:
			if (captionText == null) {
				captionText = new TextTexture[1];
				captionText[0] = new TextTexture(gl);
				SpriteLabels.renderTextBlock(captionText[0], colorWhite, colorDarkGray, 9, MonthlyTextTables.unlockMessages, Paint.Align.LEFT);
				captionText[0].uploadBitmap(gl);
			}
			break;
		case 13:
			if (optionText == null) {
				optionText = new TextTexture[1];
				optionText[0] = new TextTexture(gl);
				SpriteLabels.renderTextBlock(optionText[0], colorWhite, colorDarkGray, 0, MonthlyTextTables.resetMessages, Paint.Align.CENTER);
				optionText[0].uploadBitmap(gl);
			}
			break;
		case 10:
			if (confirmLabelText == null) {
				// The same strings in white at index 0 and yellow at index 1; callers pick the
				// color by index.
				confirmLabelText = new TextTexture[2];
				
				confirmLabelText[0] = new TextTexture(gl);
				SpriteLabels.renderTextBlock(confirmLabelText[0], colorWhite, colorDarkGray, 0, MonthlyTextTables.confirmLabels, Paint.Align.CENTER);
				confirmLabelText[0].uploadBitmap(gl);
				
				confirmLabelText[1] = new TextTexture(gl);
				SpriteLabels.renderTextBlock(confirmLabelText[1], colorYellow, colorDarkGray, 0, MonthlyTextTables.confirmLabels, Paint.Align.CENTER);
				confirmLabelText[1].uploadBitmap(gl);
			}
			break;
		case 11:
			if (statusLabels == null) {
				// The same strings in white at index 0 and red at index 1.
				statusLabels = new TextTexture[2];
				
				statusLabels[0] = new TextTexture(gl);
				SpriteLabels.renderTextBlock(statusLabels[0], colorWhite, colorDarkGray, 0, MonthlyTextTables.optionValueLabels, Paint.Align.CENTER);
				statusLabels[0].uploadBitmap(gl);
				
				statusLabels[1] = new TextTexture(gl);
				SpriteLabels.renderTextBlock(statusLabels[1], colorRed, colorDarkGray, 0, MonthlyTextTables.optionValueLabels, Paint.Align.CENTER);
				statusLabels[1].uploadBitmap(gl);
			}
			break;
		case 15:
			// Same set as type 0; both fill rankLabels.
			loadRankLabels(gl);
			break;
		case 14:
			if (rankingHeaderText == null) {
				rankingHeaderText = new TextTexture[1];
				rankingHeaderText[0] = new TextTexture(gl);
				SpriteLabels.renderTextBlock(rankingHeaderText[0], colorWhite, colorDarkGray, 0, MonthlyTextTables.rankingHeaders, Paint.Align.CENTER);
				rankingHeaderText[0].uploadBitmap(gl);
			}
			break;
		case 16:
			if (digitSprites == null) {
				digitSprites = new TextTexture[1];
				digitSprites[0] = new TextTexture(gl);
				SpriteLabels.renderTextBlock(digitSprites[0], colorWhite, colorDarkGray, 0, MonthlyTextTables.digitLabels, Paint.Align.CENTER);
				digitSprites[0].uploadBitmap(gl);
			}
			break;
		}
		// Runs on every type-16 call, even when the digits were already loaded; gcRequested is
		// never cleared here.
		if (type == 16) {
			/* Explicitly request garbage collection and remember that it was requested */
			gcRequested = true;
			System.gc();
		}
	}

	/**
	 * Returns if the garbage collector has been explicitly called.
	 * @return Boolean indicating if GC was requested
	 */
	public static boolean isGcRequested() {
		// Once true, this stays true for the life of the class.
		return gcRequested;
	}

	/**
	 * Loads the rank text set.
	 * @param gl The OpenGL context to use
	 */
	private static void loadRankLabels(GL10 gl) {
		if (rankLabels == null) {
			// One texture per entry of clearConditions, each entry holding its own lines.
			rankLabels = new TextTexture[MonthlyTextTables.clearConditions.length];
			for (int idx = 0; idx < MonthlyTextTables.clearConditions.length; idx++) {
				rankLabels[idx] = new TextTexture(gl);
				SpriteLabels.renderTextBlock(rankLabels[idx], colorWhite, colorDarkGray, 0, MonthlyTextTables.clearConditions[idx], Paint.Align.CENTER);
				rankLabels[idx].uploadBitmap(gl);
			}
		}
	}

	/**
	 * Resets the scaling applied to texture sizes on screen.
	 */
	public static void resetScale() {
		// Restores the divisor of 2, so each texel covers half a screen unit.
		SpriteLabels.scale = TEXTURE_REFERENCE_SCALE;
	}
	
	/**
	 * Sets the alignment of rendered text.
	 * @param align the text alignment
	 */
	private static void setTextAlign(Paint.Align align) {
		textAlign = align;
		paint.setTextAlign(align);
	}

	
	/**
	 * Initializes program data. No OpenGL calls are performed here.
	 */
	public static void initialize() {
		// Each part is created only once, so repeated calls keep the existing objects.
		if (canvas == null) {
			canvas = new Canvas();
		}
		
		if (paint == null) {
			paint = new Paint();
			// Anti-aliased edges give partly transparent texels, which the alpha test in the draw
			// methods keeps because it only drops alpha 0.
			paint.setAntiAlias(true);
		}
		
		if (vertexBytes == null) {
			// 32 bytes hold 8 floats: four corners with x and y each. Native byte order is needed
			// for buffers handed to GL.
			vertexBytes = ByteBuffer.allocateDirect(32);
			vertexBytes.order(ByteOrder.nativeOrder());
			vertexBuffer = vertexBytes.asFloatBuffer();
		}
		
		if (texCoordBytes == null) {
			texCoordBytes = ByteBuffer.allocateDirect(32);
			texCoordBytes.order(ByteOrder.nativeOrder());
			texCoordBuffer = texCoordBytes.asFloatBuffer();
		}
		
		if (indexBuffer == null) {
			// Six byte indices make two triangles, {0,1,2} and {1,3,2}, over corners top-left,
			// top-right, bottom-left, bottom-right. Position goes back to 0 so GL reads from the
			// first index.
			indexBuffer = ByteBuffer.allocateDirect(6);
			indexBuffer.order(ByteOrder.nativeOrder());
			indexBuffer.put(indexOrder);
			indexBuffer.position(0);
		}
	}

	/**
	 * Draws one frame of a text sprite selected by type and sub-type.
	 * @param gl the OpenGL context
	 * @param xLeft the x position
	 * @param y the y position
	 * @param frameIndex the frame row within the texture
	 * @param type the sprite type
	 * @param idx the sub-type of sprite
	 * @param align 0 to draw from xLeft, anything else to center on xLeft
	 */
	public static void drawFrame(GL10 gl, int xLeft, int y, int frameIndex, int type, int idx, int align) {
		// Only types known to getSprite can be drawn; other types draw nothing.
		TextTexture t = getSprite(type, idx);
		
		if (t == null) {
			return;
		}

		int width = t.getWidth();
		int height = t.getLineStride();
		// Frame n starts at texel row n * stride. Example: stride 44 and frameIndex 3 give row 132.
		int frame = height * frameIndex;
		int texWidth = t.getBitmapWidth();
		int texHeight = t.getBitmapHeight();
		int textureId = t.getTextureId();

		int x = 0;
		switch (align) {
		case 0:
			x = 0;
			break;
		default:
			// Centring shifts left by half the on-screen width. Example: width 100 and scale 2
			// give x = -25.
			x = (int)-((width >> 1) / scale);
			break;
		}

		drawQuadAtlas(gl, xLeft + x, y, width, height, frame, texWidth, texHeight, textureId);
	}

	/**
	 * Draws one frame of the provided text sprite.
	 * @param gl the OpenGL context
	 * @param xLeft the x position
	 * @param y the y position
	 * @param frameIndex the frame row within the texture
	 * @param t the text sprite, nothing is drawn if null
	 */
	public static void drawSpriteFrame(GL10 gl, int xLeft, int y, int frameIndex, TextTexture t) {
		if (t == null) {
			return;
		}

		// Same as drawFrame with left alignment, for a texture the caller holds directly.
		int width = t.getWidth();
		int height = t.getLineStride();
		drawQuadAtlas(gl, xLeft, y, width, height, height * frameIndex, t.getBitmapWidth(), t.getBitmapHeight(), t.getTextureId());
	}
	
	/** Divisor from texture size to on-screen size. */
	public final static int TEXTURE_REFERENCE_SCALE = 2;
	/**
	 * Float, so width / scale keeps fractions, e.g. 45 / 2 = 22.5.
	 */
	private static float scale = TEXTURE_REFERENCE_SCALE;
	
	/* Used internally by the text engine */
	private static int textOriginY = 0;
	/**
	 * textSize, textAlign and textColor record what was last set on the paint.
	 */
	private static int textSize = 12;
	private static Paint.Align textAlign = Paint.Align.LEFT;
	private static int textColor = Color.argb(255, 255, 255, 255);
	private static Canvas canvas = null;
	private static Paint paint = null;
	
	/* Text texture handles */
	private static TextTexture[] stageLabels = null;
	private static TextTexture[] rankLabels = null;
	private static TextTexture[] menuLabels = null;
	private static TextTexture[][] infoLines = null;
	private static TextTexture[] headerText = null;
	private static TextTexture[] footerText = null;
	private static TextTexture[] buttonText = null;
	private static TextTexture[] continueMenuText = null;
	private static TextTexture[] captionText = null;
	private static TextTexture[] titleText = null;
	private static TextTexture[] confirmLabelText = null;
	private static TextTexture[] statusLabels = null;
	private static TextTexture[] optionText = null;
	private static TextTexture[] rankingHeaderText = null;
	private static TextTexture[] digitSprites = null;
	private static TextTexture[] logoText = null;

	/* State flags */
	private static int spriteCount = 0;
	private static boolean ready = false;
	private static boolean restored = false;
	private static boolean gcRequested = false;
	
	/* Buffers for the quad we will render the text to */
	private static ByteBuffer vertexBytes;
	private static ByteBuffer texCoordBytes;
	private static ByteBuffer indexBuffer;
	private static FloatBuffer vertexBuffer;
	private static FloatBuffer texCoordBuffer;
	/**
	 * Scratch arrays that every quad draw overwrites; they carry nothing between calls.
	 */
	private static float[] vertexCoords = new float[8];
	private static float[] texCoords = new float[8];
	private static final byte[] indexOrder = { 0, 1, 2, 1, 3, 2 };

	/* Needed for text rendering */
	private static final int colorWhite = Color.argb(255, 255, 255, 255);
	private static final int colorDarkGray = Color.argb(255, 64, 64, 64);
	private static final int colorYellow = Color.argb(255, 255, 255, 0);
	private static final int colorRed = Color.argb(255, 255, 0, 0);
	private static final int colorBlack = Color.argb(255, 0, 0, 0);
	private static final int colorBrown = Color.argb(255, 176, 90, 0);

	/**
	 * Draws a quad showing the top-left part of a texture.
	 * @param gl The OpenGL context to use
	 * @param x The left coordinate of the quad
	 * @param y The top coordinate of the quad
	 * @param width The width of the source area in texels
	 * @param height The height of the source area in texels
	 * @param texWidth The width of the texture bitmap
	 * @param texHeight The height of the texture bitmap
	 * @param textureId The OpenGL texture handle
	 */
	private static void drawQuad(GL10 gl, int x, int y, int width, int height, int texWidth, int texHeight, int textureId) {
		// Screen size is texel size divided by scale; with scale 2, a 100 x 32 area becomes 50 x
		// 16. The corner order must match indexOrder.
		vertexCoords[0] = x;
		vertexCoords[1] = y;
		vertexCoords[2] = x + width / scale;
		vertexCoords[3] = y;
		vertexCoords[4] = x;
		vertexCoords[5] = y + height / scale;
		vertexCoords[6] = x + width / scale;
		vertexCoords[7] = y + height / scale;

		texCoords[0] = 0.0f;
		texCoords[1] = 0.0f;
		// Texture coordinates are fractions of the whole bitmap, which may be larger than the
		// text. Example: width 100 in a 128-wide bitmap gives u = 0.78125.
		texCoords[2] = (float)width / (float)texWidth;
		texCoords[3] = 0.0f;
		texCoords[4] = 0.0f;
		texCoords[5] = (float)height / (float)texHeight;
		texCoords[6] = (float)width / (float)texWidth;
		texCoords[7] = (float)height / (float)texHeight;
					
		vertexBuffer.position(0);
		texCoordBuffer.position(0);
			
		/* Transfer vertex data to the drawing buffer */
		vertexBuffer.put(vertexCoords);
		texCoordBuffer.put(texCoords);

		/* Set buffers to zero to prepare for reading later */
		vertexBuffer.position(0);
		texCoordBuffer.position(0);
			
		/* Enable states required for drawing */
		gl.glEnable(GL10.GL_ALPHA_TEST);
		// Only fully transparent texels are discarded. The test is switched off after the draw so
		// other drawing is unaffected.
		gl.glAlphaFunc(GL10.GL_NOTEQUAL, 0.0f);
		
		/* Enable client states */
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		// Only pointers are set here; the vertex and texture-coordinate arrays must already be
		// enabled by the caller.
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);

		/* Set final pre-draw states */
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		// White keeps the texture's own colors under the default modulate mode.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

		gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_BYTE, indexBuffer);
		gl.glDisable(GL10.GL_ALPHA_TEST);
	}

	/**
	 * Draws a quad showing a horizontal strip of a texture atlas.
	 * @param gl The OpenGL context to use
	 * @param x The left coordinate of the quad
	 * @param y The top coordinate of the quad
	 * @param width The width of the source area in texels
	 * @param height The height of the source area in texels
	 * @param atlasOffset The top texel row of the source area
	 * @param texWidth The width of the texture bitmap
	 * @param texHeight The height of the texture bitmap
	 * @param textureId The OpenGL texture handle
	 */
	private static void drawQuadAtlas(GL10 gl, int x, int y, int width, int height, int atlasOffset, int texWidth, int texHeight, int textureId) {
		vertexCoords[0] = x;
		vertexCoords[1] = y;
		vertexCoords[2] = x + width / scale;
		vertexCoords[3] = y;
		vertexCoords[4] = x;
		vertexCoords[5] = y + height / scale;
		vertexCoords[6] = x + width / scale;
		vertexCoords[7] = y + height / scale;

		texCoords[0] = 0.0f;
		// Selects texel rows atlasOffset to atlasOffset + height. Example: offset 44, height 44
		// and bitmap height 256 give v from 0.171875 to 0.34375.
		texCoords[1] = (float)atlasOffset / texHeight;
		texCoords[2] = (float)width / texWidth;
		texCoords[3] = (float)atlasOffset / texHeight;
		texCoords[4] = 0.0f;
		texCoords[5] = (float)(height + atlasOffset) / texHeight;
		texCoords[6] = (float)width / texWidth;
		texCoords[7] = (float)(height + atlasOffset) / texHeight;
					
		vertexBuffer.position(0);
		texCoordBuffer.position(0);
			
		/* Transfer vertex data to the drawing buffer */
		vertexBuffer.put(vertexCoords);
		texCoordBuffer.put(texCoords);

		/* Set buffers to zero to prepare for reading later */
		vertexBuffer.position(0);
		texCoordBuffer.position(0);
			
		/* Enable states required for drawing */
		gl.glEnable(GL10.GL_ALPHA_TEST);
		gl.glAlphaFunc(GL10.GL_NOTEQUAL, 0.0f);
		
		/* Enable client states */
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);

		/* Set final pre-draw states */
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

		gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_BYTE, indexBuffer);
		gl.glDisable(GL10.GL_ALPHA_TEST);
	}

	/**
	 * Draws text line from the provided text array.
	 * @param gl the OpenGL context
	 * @param xLeft the x position
	 * @param y the y position
	 * @param type the sprite type
	 * @param idx the sub-type of sprite, used to look for the correct sprite object
	 */
	public static void drawInfoLine(GL10 gl, int xLeft, int y, int type, int idx) {
		// type picks the description and idx its entry. loadSet(2) must have run first, or this
		// throws. The whole text area is drawn, not one frame.
		drawQuad(gl, xLeft, y, infoLines[type][idx].getWidth(), infoLines[type][idx].getHeight(), infoLines[type][idx].getBitmapWidth(), infoLines[type][idx].getBitmapHeight(), infoLines[type][idx].getTextureId());
	}

	/**
	 * Draws text from the provided text array.
	 * @param gl the OpenGL context
	 * @param xLeft the x position
	 * @param y the y position
	 */
	public static void drawCenteredTitle(GL10 gl, int xLeft, int y) {
		int width = headerText[0].getWidth();
		int height = headerText[0].getHeight();
		int texWidth = headerText[0].getBitmapWidth();
		int texHeight = headerText[0].getBitmapHeight();
		int textureId = headerText[0].getTextureId();
		// Centres the scaled width within 240 units from xLeft. Example: width 200 and scale 2
		// give (240 - 100) / 2 = 70. Needs loadSet(3).
		int x = (int)(240.0F - width / scale) / 2;
		drawQuad(gl, xLeft + x, y, width, height, texWidth, texHeight, textureId);
	}

	/**
	 * Draws text from the provided text array.
	 * @param gl the OpenGL context
	 * @param xLeft the x position
	 * @param y the y position
	 */
	public static void drawFooter(GL10 gl, int xLeft, int y) {
		int width = footerText[0].getWidth();
		int height = footerText[0].getHeight();
		int texWidth = footerText[0].getBitmapWidth();
		int texHeight = footerText[0].getBitmapHeight();
		int textureId = footerText[0].getTextureId();
		// Same centring as drawCenteredTitle; needs loadSet(4).
		int x = (int)(240.0F - width / scale) / 2;
		drawQuad(gl, xLeft + x, y, width, height, texWidth, texHeight, textureId);
	}
	
	/**
	 * Draws text from the provided text array.
	 * @param gl the OpenGL context
	 * @param xLeft the x position
	 * @param y the y position
	 * @param idx the sub-type of sprite, used to look for the correct sprite object
	 */
	public static void drawMenuItem(GL10 gl, int xLeft, int y, int idx) {
		int width = menuLabels[idx].getWidth();
		int height = menuLabels[idx].getHeight();
		int texWidth = menuLabels[idx].getBitmapWidth();
		int texHeight = menuLabels[idx].getBitmapHeight();
		int textureId = menuLabels[idx].getTextureId();
		// Same centring as drawCenteredTitle; needs loadSet(1).
		int x = (int)(240.0F - width / scale) / 2;
		drawQuad(gl, xLeft + x, y, width, height, texWidth, texHeight, textureId);
	}
	
	/**
	 * Draws text from the provided text array, centered on the x position.
	 * @param gl the OpenGL context
	 * @param xLeft the x position
	 * @param y the y position
	 * @param idx the sub-type of sprite
	 */
	public static void drawRankLabel(GL10 gl, int xLeft, int y, int idx) {
		int width = rankLabels[idx].getWidth();
		int height = rankLabels[idx].getHeight();
		int texWidth = rankLabels[idx].getBitmapWidth();
		int texHeight = rankLabels[idx].getBitmapHeight();
		int textureId = rankLabels[idx].getTextureId();
		// Centred on xLeft itself, not within 240 units; needs the rank labels loaded.
		int x = (int)-((width >> 1) / scale);
		drawQuad(gl, xLeft + x, y, width, height, texWidth, texHeight, textureId);
	}

	/**
	 * Draws the digits of a number on screen using the digit sprites
	 * @param gl the OpenGL context
	 * @param xLeft the x position
	 * @param y the y position
	 * @param value the number to be rendered
	 * @param align the alignment relative to the x position
	 */
	public static void drawNumber(GL10 gl, int xLeft, int y, int value, int align) {
		// Needs loadSet(16). Every digit is one frame of the single digit texture.
		String numStr = Integer.toString(value);
		int length = numStr.length();
		
		int width = digitSprites[0].getWidth();
		int height = digitSprites[0].getLineStride();
		int texWidth = digitSprites[0].getBitmapWidth();
		int texHeight = digitSprites[0].getBitmapHeight();
		int textureId = digitSprites[0].getTextureId();
		// Total width in texels. RIGHT ends the number at xLeft and CENTER centres it there.
		// Example: three digits of width 20 with scale 2 start at xLeft - 30 for RIGHT.
		int totalWidth = width * length;

		int x = 0;
		
		int frame = 0;
		for (int i = 0; i < length; i++) {
			// Digit d selects texel row d * height, e.g. '7' with height 44 starts at row 308.
			switch (numStr.charAt(i)) {
			case '0':
				frame = 0;
				break;
			case '1':
				frame = height;
				break;
			case '2':
				frame = height * 2;
				break;
			case '3':
				frame = height * 3;
				break;
			case '4':
				frame = height * 4;
				break;
			case '5':
				frame = height * 5;
				break;
			case '6':
				frame = height * 6;
				break;
			case '7':
				frame = height * 7;
				break;
			case '8':
				frame = height * 8;
				break;
			case '9':
				frame = height * 9;
				break;
			}
			// An align value other than the three constants draws nothing.
			switch (align) {
			case SCORE_ALIGN_LEFT:
				x = (int)(xLeft + (width / scale) * i);
				drawQuadAtlas(gl, x, y, width, height, frame, texWidth, texHeight, textureId);
				break;
			case SCORE_ALIGN_CENTER:
				x = (int)(xLeft - (totalWidth / scale) / 2 + (width / scale) * i);
				drawQuadAtlas(gl, x, y, width, height, frame, texWidth, texHeight, textureId);
				break;
			case SCORE_ALIGN_RIGHT:
				x = (int)(xLeft - (totalWidth / scale) + (width / scale) * i);
				drawQuadAtlas(gl, x, y, width, height, frame, texWidth, texHeight, textureId);
				break;
			}
		}
	}
	
	
	/**
	 * Draw a sprite whose height need to be computed, rather than using the
	 * default height and its line stride.
	 */
	public static void drawScaledSprite(GL10 gl, int xLeft, int y, int firstFrame, int frameCount, int type, int align) {
		// Always uses the first texture of the set. frameCount counts rows, firstFrame is the first
		// row, and align picks alignment as in drawFrame. quadHeight is the quad height in texels.
		// Example: stride 44, frameCount 3 and firstFrame 2 cover rows 88 to 220.
		TextTexture t = getSprite(type, 0);
		
		if (t == null) {
			return;
		}

		int width = t.getWidth();
		int quadHeight = t.getLineStride() * frameCount;
		int frame = t.getLineStride() * firstFrame;
		int texWidth = t.getBitmapWidth();
		int texHeight = t.getBitmapHeight();
		int textureId = t.getTextureId();

		int x = 0;
		switch (align) {
		case 0:
			x = 0;
			break;
		default:
			x = (int)-((width >> 1) / scale);
			break;
		}

		drawQuadAtlas(gl, xLeft + x, y, width, quadHeight, frame, texWidth, texHeight, textureId);
	}
	
	/**
	 * Provided text alignments.
	 */
	public final static int SCORE_ALIGN_LEFT = 0;
	public final static int SCORE_ALIGN_RIGHT = 1;
	public final static int SCORE_ALIGN_CENTER = 2;
}
