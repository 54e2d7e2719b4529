package com.intellij.ide.remote.session;

import com.intellij.ide.codewithme.SessionComponent;

/** A session component that keeps loaded assets across restarts; it loads an asset request and gives the licensed asset. */
public interface PersistentAssetCache extends SessionComponent {
}
