package com.jetbrains.rd.platform.codeWithMe.lux

import java.awt.Image
import java.util.concurrent.CopyOnWriteArrayList

/** Images sent to the client once and then referred to by id. */
object LuxImageCache {
  /** The host's side: ids of the images it has handed out; removed ids are told to the listeners. */
  class Backend {
    private val ids = HashMap<Image, Int>()
    private var nextId = 0
    private val removedListeners = CopyOnWriteArrayList<(List<Int>) -> Unit>()

    /** The id of [image], a new one the first time. */
    @Synchronized
    fun idOf(image: Image): Int = ids.getOrPut(image) { nextId++ }

    fun remove(images: Collection<Image>) {
      val removed = synchronized(this) { images.mapNotNull { ids.remove(it) } }
      if (removed.isNotEmpty()) removedListeners.forEach { it(removed) }
    }

    fun onItemsRemoved(listener: (List<Int>) -> Unit) {
      removedListeners.add(listener)
    }
  }

  /** The client's side: the images received from the host, by id. */
  class Client {
    private val images = java.util.concurrent.ConcurrentHashMap<Int, java.awt.image.BufferedImage>()

    fun getCachedImage(image: com.jetbrains.rd.ide.model.LxImage): java.awt.image.BufferedImage? = images[image.id]
  }
}
