package au.com.welvavan.evie.Models;

public class ColorUtils {
    /**
     * Alpha is kept. Each channel moves toward 255 by fraction, which must stay in 0 to 1 so
     * channels stay within 0 to 255. For example, 0xFF804020 at 0.5 gives R 191, G 159, B 143.
     */
    public static int lighten(int color, float fraction) {
        float alpha = (color >> 24) & 0xFF;
        float initR = (color >> 16) & 0xFF;
        float initG = (color >> 8) & 0xFF;
        float initB = color & 0xFF;
        //calculate the difference of color and max 255(white) and multiply it with the percentage that should be lighter
        int endR = (int) (initR + (255 - initR) * fraction);
        int endG = (int) (initG + (255 - initG) * fraction);
        int endB = (int) (initB + (255 - initB) * fraction);
        return ((int) alpha << 24) | (endR << 16) | (endG << 8) | endB;
    }

    /**
     * Alpha is kept and each channel is scaled by 1 minus fraction. For example, 0xFF804020 at 0.5
     * gives R 64, G 32, B 16.
     */
    public static int darken(int color, float fraction) {
        // The mask after the arithmetic shift drops the sign bits for opaque colors.
        float alpha = (color >> 24) & 0xFF;
        float initR = (color >> 16) & 0xFF;
        float initG = (color >> 8) & 0xFF;
        float initB = color & 0xFF;
        //scale each channel towards black by the percentage that should be darker
        int endR = (int) (initR * (1f - fraction));
        int endG = (int) (initG * (1f - fraction));
        int endB = (int) (initB * (1f - fraction));
        return ((int) alpha << 24) | (endR << 16) | (endG << 8) | endB;
    }
}
