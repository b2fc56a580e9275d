package com.galleza.lovepiggy;

/**
 * The album callback under the name the user home page uses; see {@link AlbumCallback}.
 */
public interface AlbumLoadCallback extends AlbumCallback {
}
