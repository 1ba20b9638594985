/*
 * Builds a timed popup for a completed challenge. It holds an animated header, the challenge name
 * split into per-line animated texts, and an xp counter showing "+points", all centred in a
 * 683-pixel column starting at x=170. The constructor order matters: fonts load first because
 * every later step measures text with them, and setTitle runs before addXpCounter because the
 * counter is placed relative to the title's location. update ticks the three countdown timers and
 * updates the children, while onTime passes the time step on to each child.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChallengeCompletePopup extends TimedEffect {
    private static final Color2 backgroundColor = new Color2(-13923663);
    /**
     * Total length of the effect in frames, converted from 4000 ms; the other timings below are
     * derived from it.
     */
    private static final float panelWidth = TimeUtil.msToFrames(4000.0F).getValue();
    
    private AltitudeGame game;
    List children = new ArrayList();
    private List removed = new ArrayList();
    
    private Font2 headerFont;
    private Font2 xpFont;
    private Font2 titleFont;
    
    private AnimatedText headerText;
        
    XpCounter xpCounter;

    private TextLabel titleText;
    
    //Holds the fading text components for the lines of the titleText
    List lines = new ArrayList();
    
    SoundSource completeSound;
    private SoundSource levelUpSound;
    
    /**
     * The three timers are set up before textWidth and xpWidth in field-initializer order, which
     * those two fields need because they read the fade-in and pulse durations.
     */
    private CountdownTimer fadeInAnim = new ChildCopier(this, TimeUtil.secondsToFrames(0.75f));
    private CountdownTimer pulseAnim = new AddToListTask(this, TimeUtil.secondsToFrames(1.15f));
    private CountdownTimer slideAnim = new ScreenRefreshTask(this, TimeUtil.msToFrames(100.0F));
    
    /**
     * A duration in milliseconds, not pixels: panelWidth less the fade-in duration, two fade times
     * and one hold time, converted back from frames and handed to each title line's AnimatedText.
     */
    private float textWidth = TimeUtil.framesToMs(panelWidth - fadeInAnim.getDuration() - AnimatedText.FADE_TIME*2 - AnimatedText.HOLD_TIME);
    /**
     * Panel length less the pulse duration, converted to milliseconds and passed to XpCounter.
     */
    private int xpWidth = (int)TimeUtil.framesToMs(panelWidth - pulseAnim.getDuration());
    
    public ChallengeCompletePopup(AltitudeGame game,Challenge challenge) {
        super(new Scalar(panelWidth));
        this.game = game;
        
        //Create the fonts
        loadFonts();
        
        addHeader("Challenge complete!");
        loadSounds();
        //Set the title
        setTitle(challenge.getName());
        
        addXpCounter(new StringBuilder("+").append(challenge.getPoints()).toString(),challenge.getPoints());
    }
    
    @Override
    public void update() {
        super.update();
        fadeInAnim.tick();
        pulseAnim.tick();
        slideAnim.tick();
        
        // Children picked out by the condition are gathered in removed and dropped after the loop,
        // because removing from children while its iterator is open would throw
        // ConcurrentModificationException; xpCounter is excluded from the condition.
        for (Iterator iterator = children.iterator(); iterator.hasNext();) {
            TimedEffect c = (TimedEffect)iterator.next();
            c.update();
            if (!c.isDone()&&c!=xpCounter) {
                removed.add(c);
            }
        }
        
        for (Iterator iterator = removed.iterator(); iterator.hasNext();) {
            Object r = (Object)iterator.next();
            children.remove(r);
        }
        
        // Emptied so the next update starts with no pending removals.
        removed.clear();
    }

    @Override
    public void collide(Rect rect, IndexedCallback cb) {
        // Registers this popup on UI layer 14 whatever rect is passed in.
        cb.invoke(this, LayerIds.getUiLayer(14, null));
    }
    
    @Override
    public void onTime(float dt) {
        super.onTime(dt);
        
        //Now we update all our children
        for (Iterator iterator = children.iterator(); iterator.hasNext();) {
            TimedEffect child = (TimedEffect) iterator.next();
            child.onTime(dt);
        }
    }
    
    private void addXpCounter(String txt,int xp) {
        // Centres the text in the column: a text 83 pixels wide gives offset (683-83)/2 = 300 and
        // x = 470.
        int offset = (683 - xpFont.getStringWidth(txt))/2;
        int xs = offset + 170;
        // Reads titleText's location, so setTitle must already have run; the counter sits one xp
        // line height plus Layout.getVersion() above the title.
        int ys = titleText.getLocation().y - Layout.getVersion() - xpFont.getLineHeight();
        
        xpCounter = new XpCounter(0,xp,500,
          xpWidth,
          TimeUtil.secondsToFrames(0.125f).getValue(),
          game.getHost().getMeta("experience_system/challenge_xp/xp_count.wav"),xpFont,Color2.GOLD);
        xpCounter.setPosition(xs, ys);
    }
    
    private void setTitle(String name) {
        titleText = new TextLabel(name,titleFont,Colors.HIGHLIGHT);
        // The label is given the 683-pixel column width before its preferred size is taken, so the
        // preferred size is computed at that width.
        titleText.setSize(683, 1);
        titleText.setSize(titleText.getPreferredSize());
        
        int xs = 170;
        // Starting y of the title, chosen so that its bottom ends 12 pixels above the header's
        // resting y computed in addHeader.
        int ys = 256 - headerFont.getLineHeight() - 24 - Layout.getVersion() - titleText.getHeight() + 512;
        
        titleText.setLocation(xs, ys);
        
        titleText.setAlignment(Alignment.CENTER);
        
        StringBuilder buffer = new StringBuilder();
        
        //Now that we are aligned, we can parse each line
        List lines = titleText.getLines();
        // Lines are visited from last to first while ys grows by one line height each step, so the
        // last line from getLines is placed at the starting ys and the first line at the largest
        // y.
        for (int i=lines.size()-1;i>=0;i--) {
            CompositePart line = (CompositePart)lines.get(i);
            buffer.setLength(0);
            
            // Only TextFragment and TextSegment parts contribute text; other parts are skipped.
            for (Iterator iterator = line.getChildren().iterator(); iterator.hasNext();) {
                ObjectGroup part = (ObjectGroup) iterator.next();
                if (part instanceof TextFragment) {
                    buffer.append(((TextFragment)part).getText());
                } else if (part instanceof TextSegment) {
                    buffer.append(((TextSegment)part).getText());
                }
            }
            
            //Now we know the width of our part in buffer, lets make our FadingText component
            int offset = (683 - titleFont.getStringWidth(buffer.toString()))/2;
            int x = offset + 170;
            // Start, middle and end points are all the same, so the line animates in place; it is
            // stored in the lines field, not in children.
            AnimatedText component = new AnimatedText(game,titleFont,Colors.HIGHLIGHT,buffer.toString(),x,ys,x,ys,x,ys,textWidth);
            component.setLooping(false);
            component.setDelay(0);
            // Runs at a quarter of its default speed.
            component.setSpeed(component.getSpeed()/4);
            
            this.lines.add(component);
            ys += titleFont.getLineHeight();
        }
    }
    
    private void loadSounds() {
        WaveSound challengeCompleted = game.getHost().getMeta("experience_system/challenge_xp/challenge_completed.wav");
        completeSound = new SoundSource(challengeCompleted);
        completeSound.setPersistent(true);
        
        WaveSound levelUp = game.getHost().getMeta("experience_system/challenge_xp/level_up.wav");
        levelUpSound = new SoundSource(levelUp);
        levelUpSound.setPersistent(true);
    }

    private void addHeader(String text) {
        // Resting y: 768 less the header line height, a 12-pixel margin and Layout.getVersion();
        // the text starts at y 0 and moves down to it.
        int ys = 768 - headerFont.getLineHeight() - 12 - Layout.getVersion();
        int offset = (683 - headerFont.getStringWidth(text))/2;
        int x = offset + 170;
        // Duration in milliseconds left after two fades and the hold time.
        float width = TimeUtil.framesToMs(panelWidth - AnimatedText.FADE_TIME*2 - AnimatedText.HOLD_TIME);
        

        headerText = new AnimatedText(game,headerFont,backgroundColor,text,x,0,x,ys,x,ys,width);
        headerText.setLooping(false);
        headerText.setDelay(12);
        // Drawn 1.25 times larger than its default scale.
        headerText.setScale(headerText.getScale() * 1.25f);
        // The header joins children, which update and onTime drive.
        children.add(headerText);
        
        fitToHeader();
    }
    
    private void fitToHeader() {
        //Size the body to the header's height
        float headerHeight = headerText.getBody().getDuration();
        // Replaces the panelWidth length given to super with the header's body duration.
        resetBody(new Scalar(headerHeight));
    }

    private void loadFonts() {
        // Header and xp fonts use identical settings at size 44; the title uses size 56.
        FontCache fc = game.getHost().getAssetStage();
        
        FontSettings headerSet = new FontSettings("Blambot Casual",44,FontStyle.PLAIN,AntialiasHint.OUTLINE);
        headerFont = fc.getTemporaryFont(headerSet);
        
        FontSettings titleSet = new FontSettings("Blambot Casual",56,FontStyle.PLAIN,AntialiasHint.OUTLINE);
        titleFont = fc.getTemporaryFont(titleSet);
        
        FontSettings xpSet = new FontSettings("Blambot Casual",44,FontStyle.PLAIN,AntialiasHint.OUTLINE);
        xpFont = fc.getTemporaryFont(xpSet);
    }

    
}
