/*
 * Catches uncaught exceptions from any thread and appends their stack traces to the libGDX
 * Preferences store "dragon_crash.dat" under the key "content". install() must run first: it saves
 * the current default handler and puts this object in its place. From then on, uncaughtException
 * counts the crash, prints it, stores it through recordException and passes it on. getContent
 * reads the stored text back, and clearLog empties it and resets crashCount.
 */
package com.c.a.a.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.inject.Singleton;

@Singleton
public class CrashReporter implements Thread.UncaughtExceptionHandler {
   /**
    * Null when no default handler existed at install time; uncaughtException then stops after
    * recording.
    */
   private Thread.UncaughtExceptionHandler previousHandler;
   /**
    * Counts crashes since the last clearLog, in memory only, so it starts again at 0 on each
    * launch.
    */
   public int crashCount;

   public String getContent() {
      Preferences prefs = Gdx.app.getPreferences("dragon_crash.dat");
      return prefs.getString("content", "");
   }

   public void recordException(Throwable throwable) {
      Preferences prefs = Gdx.app.getPreferences("dragon_crash.dat");
      String current = prefs.getString("content", "");
      // Start over once the stored log grows past 4000 characters.
      if (current.length() > 4000) {
         current = "";
      }

      StringWriter stringWriter = new StringWriter();
      PrintWriter printWriter = new PrintWriter(stringWriter);
      throwable.printStackTrace(printWriter);
      // Each trace is prefixed by a newline, so the stored text begins with an empty line even
      // right after a reset.
      current = current + "\n" + stringWriter.toString();
      System.out.println("writeToPro: content=" + current);
      // flush writes at once, since the process may end right after an uncaught exception.
      prefs.putString("content", current).flush();
   }

   public void clearLog() {
      Preferences prefs = Gdx.app.getPreferences("dragon_crash.dat");
      prefs.putString("content", "").flush();
      this.crashCount = 0;
   }

   public void install() {
      this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
      Thread.setDefaultUncaughtExceptionHandler(this);
   }

   @Override
   public void uncaughtException(Thread thread, Throwable throwable) {
      ++this.crashCount;
      throwable.printStackTrace();
      System.out.println("catchException message=" + throwable.getMessage());
      this.recordException(throwable);
      // Then hand over to the previous handler, as if this one were not installed.
      if (this.previousHandler != null) {
         this.previousHandler.uncaughtException(thread, throwable);
      }
   }
}
