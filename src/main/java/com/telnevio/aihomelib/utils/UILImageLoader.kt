package com.telnevio.aihomelib.utils

import cn.finalteam.galleryfinal.ImageLoader

/**
 * The image loader GalleryFinal is set up with: the app's Universal Image Loader.
 */
class UILImageLoader : ImageLoader
