/*
 * Makes a four-digit random code and renders it as a PNG, drawing each digit from 3x5 block glyphs
 * scaled to a cell of height/8, with six light noise lines, a dark random colour per digit and a
 * small vertical jitter.
 */
package com.valberix.stubs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * The image code: random digits drawn as a PNG. The digits use a small block font of their own,
 * so no system font is needed (headless).
 */
class Captcha {

	static final int LENGTH = 4;

	/** 3x5 block glyphs of 0-9, one row per string */
	private static final String[][] GLYPHS = {
			{"###", "#.#", "#.#", "#.#", "###"}, {".#.", "##.", ".#.", ".#.", "###"},
			{"###", "..#", "###", "#..", "###"}, {"###", "..#", "###", "..#", "###"},
			{"#.#", "#.#", "###", "..#", "..#"}, {"###", "#..", "###", "..#", "###"},
			{"###", "#..", "###", "#.#", "###"}, {"###", "..#", ".#.", ".#.", ".#."},
			{"###", "#.#", "###", "#.#", "###"}, {"###", "#.#", "###", "..#", "###"}};

	static String newCode(Random random) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < LENGTH; i++)
			sb.append(random.nextInt(10));
		return sb.toString();
	}

	/** the code as a PNG of the given height (width follows) */
	static byte[] png(String code, int height, Random random) throws IOException {
		int h = Math.max(12, Math.min(height, 400));
		int cell = Math.max(1, h / 8); // one glyph block
		int glyphW = cell * 3, gap = cell * 2;
		int w = gap + code.length() * (glyphW + gap);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xEE, 0xEE, 0xE4));
		g.fillRect(0, 0, w, h);
		// noise lines
		for (int i = 0; i < 6; i++) {
			g.setColor(new Color(150 + random.nextInt(80), 150 + random.nextInt(80), 150 + random.nextInt(80)));
			g.drawLine(random.nextInt(w), random.nextInt(h), random.nextInt(w), random.nextInt(h));
		}
		int top = (h - cell * 5) / 2;
		for (int d = 0; d < code.length(); d++) {
			String[] glyph = GLYPHS[code.charAt(d) - '0'];
			int left = gap + d * (glyphW + gap);
			int dy = random.nextInt(Math.max(1, top + 1)) - top / 2;
			g.setColor(new Color(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
			for (int row = 0; row < 5; row++)
				for (int col = 0; col < 3; col++)
					if (glyph[row].charAt(col) == '#')
						g.fillRect(left + col * cell, top + dy + row * cell, cell, cell);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
