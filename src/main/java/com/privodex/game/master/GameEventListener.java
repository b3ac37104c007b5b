package com.privodex.game.master;

import com.base.framework.event.EventHandler;
import com.base.framework.event.GameEvent;

class GameEventListener implements EventHandler
{
  final AndroidLauncher launcher;

  GameEventListener(AndroidLauncher launcher)
  {
    this.launcher = launcher;
  }

  @Override
  public boolean handle(GameEvent event)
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
    return false;
  }
}
