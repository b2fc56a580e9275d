/*
 * Passes each player info event to every registered listener, ignores their return values and
 * always returns false.
 */
package com.galleza.lovepiggy;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class OnInfoListenerHub extends ListenerRegistry<IMediaPlayer.OnInfoListener> implements IMediaPlayer.OnInfoListener{

	@Override
	public boolean onInfo(IMediaPlayer mp, int what, Object extra){
		for(IMediaPlayer.OnInfoListener l:listeners){
			l.onInfo(mp, what, extra);	
		}
		return false;
	}
}
