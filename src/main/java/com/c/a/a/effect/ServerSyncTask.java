/*
 * When run, marks the player as synced. It then dispatches system message 3, with the chapter id
 * in timestamp and the index in count, and finally posts event 1008 on the event bus, in that
 * order.
 */
package com.c.a.a.effect;

import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.game.data.ChapterInfo;
import com.c.a.a.system.MessageEvent;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

class ServerSyncTask implements Runnable{
	private final ChapterInfo chapter;
	private final int index;

	ServerSyncTask(ChapterInfo chapter,int index){
		super();
		this.chapter=chapter;
		this.index=index;
	}

	@Override
	public void run(){
		ServiceLocator.injector().getInstance(GameProfile.class).player.markSynced();
		MessageEvent mes=MessageEvent.of(3);
		mes.timestamp=chapter.id;
		mes.count=index;
		ServiceLocator.injector().getInstance(GameController.class).systemRegistry.dispatch(mes);
		ServiceLocator.injector().getInstance(EventBus.class).post(1008,null);
	}
}
