/* Photo critique of the stand-in for the app's own backend (its AI photo review cannot be had): measures an uploaded
   image (exposure, contrast, saturation, clipped tones, sharpness, size) and writes each finding with a suggestion.
   The screen shows the largest number in the text as the score, so every other number is kept small (mostly 0-20). */
package server;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * The image is sampled on a grid whose step keeps the sample count near a million, and the samples
 * give luma, saturation, clipped-tone shares and a mean neighbour gradient. Each measure becomes a
 * line of text and possibly a penalty, and the penalties are taken from 100, with a floor of 20,
 * to give the score on the first line.
 */
final class Critique {
    private Critique() {
    }

    /** The critique as plain text, or null when the bytes are no image ImageIO can read. */
    static String of(byte[] file) throws IOException {
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(file));
        if (img == null) return null;
        int w = img.getWidth(), h = img.getHeight(), step = Math.max(1, (int) Math.sqrt((double) w * h / 1e6));
        int cols = w / step, rows = h / step, n = cols * rows, hi = 0, lo = 0;
        double[] y = new double[n];
        double sum = 0, sat = 0;
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < cols; c++) {
                int rgb = img.getRGB(c * step, r * step), R = rgb >> 16 & 255, G = rgb >> 8 & 255, B = rgb & 255;
                int max = Math.max(R, Math.max(G, B)), min = Math.min(R, Math.min(G, B));
                double v = 0.299 * R + 0.587 * G + 0.114 * B;
                y[r * cols + c] = v;
                sum += v;
                sat += max == 0 ? 0 : (max - min) / (double) max;
                if (v >= 250) hi++;
                if (v <= 5) lo++;
            }
        double mean = sum / n, var = 0, grad = 0;
        for (double v : y) var += (v - mean) * (v - mean);
        double sd = Math.sqrt(var / n), s = sat / n, hiShare = hi / (double) n, loShare = lo / (double) n;
        for (int r = 0; r < rows - 1; r++)
            for (int c = 0; c < cols - 1; c++) {
                double v = y[r * cols + c];
                grad += Math.hypot(y[r * cols + c + 1] - v, y[(r + 1) * cols + c] - v);
            }
        grad /= Math.max(1, (rows - 1) * (cols - 1));
        double ev = 2.2 * Math.log(Math.max(mean, 1) / 118) / Math.log(2), mp = w * (double) h / 1e6;

        StringBuilder t = new StringBuilder();
        double penalty = 0;
        String ratio = ratio(w, h);
        t.append(String.format("- 尺寸：%.1f 百万像素，%s，宽高比%s。", mp, w >= h ? "横幅" : "竖幅", ratio));
        if (mp < 0.3) {
            penalty += 5;
            t.append("像素偏少，放大或打印会发虚，建议上传原图或更高分辨率的版本。");
        }
        t.append(String.format("\n- 曝光：平均亮度 %.1f/10，约比中灰%s %.1f 档。", mean / 25.5, ev < 0 ? "暗" : "亮", Math.abs(ev)));
        if (ev < -0.7) {
            penalty += Math.min(25, 10 * -ev);
            t.append(String.format("整体偏暗，可增加曝光约 %.1f 档，或在后期提亮阴影与中间调。", -ev));
        } else if (ev > 0.7) {
            penalty += Math.min(25, 10 * ev);
            t.append(String.format("整体偏亮，可减少曝光约 %.1f 档，或在后期压暗高光。", ev));
        } else t.append("曝光基本准确。");
        t.append(String.format("\n- 反差：亮度标准差折合 %.1f/10。", sd / 12.75));
        if (sd < 40) {
            penalty += Math.min(15, (40 - sd) / 2);
            t.append("明暗层次偏平、画面发灰，可提高对比度或加一条 S 形曲线，拍摄时多找侧光、逆光。");
        } else if (sd > 80) {
            penalty += Math.min(10, (sd - 80) / 2);
            t.append("明暗反差很大，亮部和暗部细节难以兼顾，可降低对比度、用包围曝光合成，或给暗部补光。");
        } else t.append("明暗层次适中。");
        t.append(String.format("\n- 色彩：平均饱和度 %.1f/10。", s * 10));
        if (s < 0.03) t.append("接近黑白，黑白作品更依赖光影与质感，可加强明暗对比来突出主体。");
        else if (s < 0.15) {
            penalty += 5;
            t.append("色彩偏淡，可适当提高自然饱和度，或选择颜色更鲜明的主体和光线。");
        } else if (s > 0.6) {
            penalty += Math.min(10, (s - 0.6) * 50);
            t.append("色彩过于浓艳，容易溢色失真，建议降低饱和度。");
        } else t.append("色彩浓淡适中。");
        if (hiShare > 0.02) {
            penalty += Math.min(20, hiShare * 100);
            t.append(String.format("\n- 高光：过曝溢出的像素占%s，这部分已没有细节，可减少曝光或以高光为准测光。", share(hiShare)));
        }
        if (loShare > 0.05) {
            penalty += Math.min(15, loShare * 50);
            t.append(String.format("\n- 暗部：死黑的像素占%s，可提亮阴影、补光，或换个受光更均匀的角度。", share(loShare)));
        }
        double sharp = Math.min(10, grad / 2.5);
        t.append(String.format("\n- 清晰度：平均亮度梯度折合 %.1f/10。", sharp));
        if (grad < 4) {
            penalty += Math.min(20, (4 - grad) * 5);
            t.append("细节偏少，可能失焦或抖动，请确认对焦点，提高快门速度或使用三脚架。");
        } else if (grad > 25) t.append("细节很密，若是高感光度带来的噪点，可适当降噪。");
        else t.append("细节清楚。");
        int score = (int) Math.round(Math.max(20, 100 - penalty));
        return "综合评分：" + score + " 分\n\n" + t;
    }

    private static String ratio(int w, int h) {
        double r = Math.max(w, h) / (double) Math.min(w, h);
        for (int[] p : new int[][]{{1, 1}, {4, 3}, {3, 2}, {16, 9}, {2, 1}})
            if (Math.abs(r / ((double) p[0] / p[1]) - 1) < 0.03) return " " + (w >= h ? p[0] + ":" + p[1] : p[1] + ":" + p[0]);
        return String.format("约 %.1f:1", w >= h ? r : 1 / r);
    }

    private static String share(double f) {
        return f < 0.1 ? String.format(" %.1f%%", f * 100) : String.format("约 %d 成", Math.round(f * 10));
    }
}
