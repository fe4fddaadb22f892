package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.imageio.ImageIO;

import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for Minecraft's GuiGraphics: draws onto a BufferedImage. Textures come from
 * {@code assets/<namespace>/<path>} on the classpath; a missing texture is skipped.
 */
public class GuiGraphics {
    private static final Map<ResourceLocation, Optional<BufferedImage>> TEXTURES = new HashMap<>();
    private final Graphics2D graphics;
    private final float[] tint = {1.0F, 1.0F, 1.0F, 1.0F};

    public GuiGraphics(BufferedImage image) {
        graphics = image.createGraphics();
        graphics.setComposite(AlphaComposite.SrcOver);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        graphics.setColor(new Color(argb, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void m_280024_(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
        graphics.setPaint(new GradientPaint(0, y1, new Color(colorTop, true), 0, y2, new Color(colorBottom, true)));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void m_280246_(float r, float g, float b, float a) {
        tint[0] = r;
        tint[1] = g;
        tint[2] = b;
        tint[3] = a;
    }

    public void m_280398_(ResourceLocation texture, int x, int y, int blitOffset, float u, float v, int width,
            int height, int texWidth, int texHeight) {
        // The blit offset is ignored here, while the game uses it as the depth of the drawn quad.
        m_280411_(texture, x, y, width, height, u, v, width, height, texWidth, texHeight);
    }

    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth,
            int vHeight, int texWidth, int texHeight) {
        BufferedImage image = texture(texture).orElse(null);
        // A missing texture draws nothing here, where the game draws its missing-texture pattern
        // instead.
        if (image == null) {
            return;
        }
        // The region is cut from the texture scaled to its declared size, then tinted.
        double scaleX = image.getWidth() / (double) texWidth;
        double scaleY = image.getHeight() / (double) texHeight;
        BufferedImage region = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        region.createGraphics().drawImage(image, 0, 0, width, height, (int) (u * scaleX), (int) (v * scaleY),
                (int) ((u + uWidth) * scaleX), (int) ((v + vHeight) * scaleY), null);
        region = new RescaleOp(tint.clone(), new float[4], null).filter(region, null);
        graphics.drawImage(region, x, y, null);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) {
        // As in the game, a colour with (almost) no alpha is drawn opaque.
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        graphics.setFont(font.awtFont);
        int baseline = y + graphics.getFontMetrics().getAscent();
        if (dropShadow) {
            graphics.setColor(new Color((argb & 0xFC000000) | ((argb & 0xFCFCFC) >> 2), true));
            graphics.drawString(text, x + 1, baseline + 1);
        }
        graphics.setColor(new Color(argb, true));
        graphics.drawString(text, x, baseline);
        return x + font.m_92895_(text);
    }

    private static synchronized Optional<BufferedImage> texture(ResourceLocation location) {
        return TEXTURES.computeIfAbsent(location, id -> {
            try (InputStream in = GuiGraphics.class.getClassLoader()
                    .getResourceAsStream("assets/" + id.getNamespace() + "/" + id.getPath())) {
                return in == null ? Optional.empty() : Optional.of(ImageIO.read(in));
            } catch (IOException e) {
                return Optional.empty();
            }
        });
    }
}
