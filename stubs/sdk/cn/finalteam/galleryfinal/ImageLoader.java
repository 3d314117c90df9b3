// Stand-in for GalleryFinal (not served by any registry here): the image loader the app hands to
// CoreConfig. The stand-in shows no picker screen, so it draws no thumbnails and calls nothing on it.
package cn.finalteam.galleryfinal;

public interface ImageLoader {
}
