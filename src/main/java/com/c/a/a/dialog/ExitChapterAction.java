/*
 * Runnable given to the exit confirmation: it hides the timeout dialog, reached through the
 * listener's owner, and then calls BattleHelper.configureEngine.
 */
package com.c.a.a.dialog;

import com.c.a.a.effect.BattleHelper;

class ExitChapterAction implements Runnable
{
    final EndlessButtonListener listener;

    ExitChapterAction( EndlessButtonListener endlessButtonListener )
    {
        this.listener = endlessButtonListener;
    }

    @Override
    public void run()
    {
        listener.owner.hide();
        BattleHelper.configureEngine();
    }
}
