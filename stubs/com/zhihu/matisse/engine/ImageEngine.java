/* Stand-in for Matisse (com.zhihu.matisse), not served by any registry: the system picker draws
   its own thumbnails, so the stand-in calls nothing on the engine. */
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
