/*
 * Counts play seconds once per second of world time and keeps a synced base time to measure from.
 * Each sync result reaches onTimeReceived, which stores the base and the seconds counted at that
 * moment; getReward adds the seconds played since. Every sixtieth tick forces startSync(true).
 * Between those ticks, sync runs once more than a minute has passed since the last result.
 */
package com.privodex.game.system;

import com.badlogic.gdx.utils.TimeUtils;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.security.TimeListener;
import com.privodex.game.security.TimeSyncManager;
import com.artemis.Aspect;
import com.artemis.Entity;
import com.artemis.systems.IntervalEntitySystem;
import com.artemis.utils.ImmutableBag;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PlayTimeSystem extends IntervalEntitySystem implements TimeListener
{
  TimeSyncManager sessionService;

  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
  Calendar calendar = Calendar.getInstance();

  int playedSeconds;
  int lastPlayedSeconds;
  int tickCount;
  long sessionBase;
  long lastResetMillis;

  public PlayTimeSystem()
  {
    // The empty aspect means no entities are needed; the one-second interval drives the counting.
    super(Aspect.getEmpty(), 1.0f);
  }

  @Override
  public void onTimeReceived(long now)
  {
    lastPlayedSeconds = playedSeconds;
    lastResetMillis = TimeUtils.millis();
    sessionBase = now;
  }

  @Override
  protected void processEntities(ImmutableBag<Entity> entitiesArray)
  {
    tickCount++;
    playedSeconds += 1.0f;

    if (tickCount >= 60)
    {
      tickCount = 0;
      sessionService.startSync(true);
    }
    else if (TimeUtils.millis() - lastResetMillis > 60000 && lastResetMillis != 0)
    {
      tickCount = 0;
      sessionService.sync();
    }
  }

  @Override
  protected void initialize()
  {
    super.initialize();
    sessionService = ServiceLocator.getInjector().getInstance(TimeSyncManager.class);
    sessionService.addListener(this);
    sessionService.refresh();
    playedSeconds = 0;
    lastPlayedSeconds = 0;
    lastResetMillis = TimeUtils.millis();
  }

  // Synced base time plus the play time since then, at most five minutes ahead; 0 before the first sync.
  public long getReward()
  {
    // Example: a base of 1,000,000 and 400 seconds since the sync give 1,000,000 + min(300,000,
    // 400,000) = 1,300,000.
    return sessionBase != 0 ? sessionBase + Math.min(300000, ((playedSeconds - lastPlayedSeconds) * 1000)) : 0;
  }
}
