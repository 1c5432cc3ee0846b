// Stand-in for the host mod's image loader: an image read ahead of use from assets/ on the classpath.
package cyou.rimuru.shootingstardemo.client.render;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class a {
	private static final Logger LOGGER = LoggerFactory.getLogger("Renderer");
	private static final Map<String, BufferedImage> IMAGES = new HashMap<>();

	private a() {
	}

	public static void a(String path) {
		URL url = a.class.getClassLoader().getResource("assets/" + path);
		if (url == null) {
			LOGGER.warn("Missing image assets/{}", path);
			return;
		}
		try {
			IMAGES.put(path, ImageIO.read(url));
		} catch (IOException e) {
			LOGGER.warn("Could not read image assets/{}", path, e);
		}
	}
}
