/*
 * Turns game events into named statistics: id 11 is reported as createRole and id 12 as levelUp,
 * and other ids are ignored.
 */
package com.privodex.game.master;

import com.engine.base.event.EventListener;
import com.engine.base.event.GameEvent;

class GameEventListener implements EventListener
{
  final AndroidLauncher launcher;

  GameEventListener(AndroidLauncher launcher)
  {
    this.launcher = launcher;
  }

  @Override
  public boolean handleEvent(GameEvent event)
  {
    switch (event.getId())
    {
      case 11:
        EventStatistics.reportEvent(launcher.getApplicationContext(), "createRole");
        break;
      case 12:
        EventStatistics.reportEvent(launcher.getApplicationContext(), "levelUp");
        break;
    }
    // Returns false for every event, whether or not it was reported.
    return false;
  }
}
