/*
 * Groups six settings parts and a list of change listeners. The five parts held in final fields
 * keep their identity for the bundle's whole life: setters and copyFrom copy values into them
 * rather than replacing them, so objects returned by the getters stay current. Listeners are
 * notified only through fireChanged(), which callers must call themselves after changing values.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SettingsBundle {
   private final NetworkPortConfig graphics = new NetworkPortConfig();
   private final RenderSettings audio = new RenderSettings();
   private final SoundSettings controls = new SoundSettings();
   private final GameplaySettings gameplay;
   private final MultiplayerSettings multiplayer;
   private AdvancedSettings advanced;
   private List listeners;
   public static final ConfigSerializer2 defaults = new AltitudeOptionsSerializer();

   public SettingsBundle() {
      this.gameplay = new GameplaySettings();
      this.advanced = new AdvancedSettings();
      this.multiplayer = new MultiplayerSettings();
      this.listeners = new ArrayList();
   }

   public SettingsBundle(SettingsBundle other) {
      // Fresh parts are built first and the values are then copied in, so the new bundle holds
      // none of the other bundle's part objects.
      this();
      this.copyFrom(other);
   }

   public String toString() {
      return CollectionUtils.listOf(new Object[]{this.graphics, this.audio, this.controls, this.advanced}).toString();
   }

   /**
    * Copies five parts in place; advanced keeps its own values and no listener is notified.
    */
   public void copyFrom(SettingsBundle other) {
      this.graphics.copyFrom(other.getGraphics());
      this.audio.copyFrom(other.getAudio());
      this.controls.copyFrom(other.getControls());
      this.gameplay.copyFrom(other.getGameplay());
      this.multiplayer.copyFrom(other.getMultiplayer());
   }

   public void addListener(Listener listener) {
      // Removing first keeps each listener in the list at most once; re-adding a listener moves it
      // to the end, so it is notified last.
      this.removeListener(listener);
      this.listeners.add(listener);
   }

   public void removeListener(Listener listener) {
      this.listeners.remove(listener);
   }

   /**
    * Notifies listeners in the order they were added.
    */
   public void fireChanged() {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         ((Listener)iterator.next()).onSettingsChanged();
      }

   }

   public NetworkPortConfig getGraphics() {
      return this.graphics;
   }

   public void setGraphics(NetworkPortConfig graphics) {
      // The argument's values are copied and the argument itself is not kept; the other setters
      // work the same way.
      this.graphics.copyFrom(graphics);
   }

   public RenderSettings getAudio() {
      return this.audio;
   }

   public void setAudio(RenderSettings audio) {
      this.audio.copyFrom(audio);
   }

   public MultiplayerSettings getMultiplayer() {
      return this.multiplayer;
   }

   public void setMultiplayer(MultiplayerSettings multiplayer) {
      this.multiplayer.copyFrom(multiplayer);
   }

   public SoundSettings getControls() {
      return this.controls;
   }

   public void setControls(SoundSettings controls) {
      this.controls.copyFrom(controls);
   }

   public GameplaySettings getGameplay() {
      return this.gameplay;
   }

   public void setGameplay(GameplaySettings gameplay) {
      this.gameplay.copyFrom(gameplay);
   }

   public AdvancedSettings getAdvanced() {
      return this.advanced;
   }
}
