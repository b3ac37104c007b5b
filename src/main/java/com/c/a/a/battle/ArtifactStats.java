/*
 * Collects the bonuses of owned artifacts into public fraction fields that other code reads.
 * applyArtifacts first zeroes all of them through resetAll. Outside the foreign land it walks
 * every artifact with a nonzero level and adds its parameters, divided by 100, into fields chosen
 * by its type. Inside the foreign land it reads only artifact 15. The normal branch also pushes an
 * input long-press delay derived from statCapDecrease. Each call rebuilds the values from scratch,
 * so readers see current bonuses only after applyArtifacts has run.
 */
package com.c.a.a.battle;

import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle2.InputHandler;
import com.framework.core.service.ServiceLocator;
import com.game.data.HeroInfo;

import java.util.Iterator;

import javax.inject.Singleton;

@Singleton
public class ArtifactStats {
	/**
	 * Most fields hold percentages as fractions, e.g. a parameter of 25 becomes 0.25, summed with
	 * += over every artifact of the matching type.
	 */
	public float moneyBonus;
    public float monsterDmgDecrease;
    public float monsterHpDecrease;
    public float energyBonusPerSec;
    public float energyBonusHeroAttack;
    public float farmBonus;
    
	public float bombProbAdded;
	public float bombDmgAdded;
	public float bombDmgDecrease;
	
	public float heroDmgAdded;
    public float heroHpAdded;
    
    public float heroCriChanceAdded;
    public float heroCriDmgAdded;
    
    /**
     * Unlike its neighbours this is a reciprocal: a parameter of 4 gives 0.25, and it stays 0 when
     * no type 14 artifact is leveled. It is assigned rather than summed, so only the last matching
     * artifact counts.
     */
    public float heroCooldownScale;
    
    public float petDmgAdded;
    public float petHpAdded;
    
    public float petCriChanceAdded;
    public float petCriDmgAdded;
    
	public float heroLevelupMoneyDecrease;
	public float petLevelupMoneyDecrease;
	public float eggInbucationDecrease;
	public float prestigeBonus;
	
	/**
	 * Both stat cap fields are assigned rather than summed, and they are the only fields filled in
	 * the foreign land.
	 */
	public float statCapBonus;
	public float statCapDecrease;
    
    /**
     * Needed because applyArtifacts accumulates with +=; calling it twice without this reset would
     * double every summed bonus.
     */
    private void resetAll() {
		moneyBonus = 0;
		monsterHpDecrease = 0;
		monsterDmgDecrease = 0;
		energyBonusPerSec = 0;
		energyBonusHeroAttack = 0;
		farmBonus = 0;
		bombProbAdded = 0;
		bombDmgAdded = 0;
		bombDmgDecrease = 0;
		heroDmgAdded = 0;
		heroHpAdded = 0;
		heroCriChanceAdded = 0;
		heroCriDmgAdded = 0;
		heroCooldownScale = 0;
		petDmgAdded = 0;
		petHpAdded = 0;
		petCriChanceAdded = 0;
		petCriDmgAdded = 0;
		heroLevelupMoneyDecrease = 0;
		petLevelupMoneyDecrease = 0;
		eggInbucationDecrease = 0;
		prestigeBonus = 0;
		statCapBonus = 0;
		statCapDecrease = 0;
    }

    public void applyArtifacts() {
    	resetAll();
    	
    	GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);

    	// The foreign land flag picks which artifacts count: all of them here, or only type 15 in
    	// the else branch.
    	if (!profile.player.inForeignLand) {
	        Iterator<HeroInfo> it = profile.artifacts.getAll().values().iterator();
	        while (it.hasNext()) {
	            HeroInfo state = it.next();
	            // A level of 0 means the artifact contributes nothing, so its parameters are never
	            // read.
	            if (state.level == 0)
	                continue;
	
	            // Types without a case leave every field untouched.
	            switch (state.type) {
	            case 1:
	            	heroHpAdded += state.getParamF1() / 100f;
	            	heroDmgAdded += state.getParamF2() / 100f;
	            	heroCriDmgAdded += state.getParamF3() / 100f;
	            	heroCriChanceAdded += state.getParamF4() / 100f;
	                break;
	
	            case 2:
	            	monsterDmgDecrease += state.getParamF1() / 100f;
	                break;
	
	            case 3:
	            	bombProbAdded += state.getParamF1() / 100f;
	                break;
	                
	            case 4:
	            	eggInbucationDecrease += state.getParamF1() / 100f;
	                break;
	
	            case 5:
	            	moneyBonus += state.getParamF1() / 100f;
	                break;
	
	            case 6:
	                petHpAdded += state.getParamF1() / 100f;
	                petDmgAdded += state.getParamF2() / 100f;
	                
	                petCriDmgAdded += state.getParamF3() / 100f;
	                petCriChanceAdded += state.getParamF4() / 100f;
	                break;
	
	            case 7:
	            	monsterHpDecrease += state.getParamF1() / 100f;
	                break;
	
	            case 8:
	            	heroLevelupMoneyDecrease += state.getParamF1() / 100f;
	                break;
	
	            case 9:
	            	petLevelupMoneyDecrease += state.getParamF1() / 100f;
	                break;
	
	            case 10:
	            	energyBonusPerSec += state.getParamF1() / 100f;
	            	energyBonusHeroAttack += state.getParamF2() / 100f;
	                break;
	
	            case 11:
	            	bombDmgAdded += state.getParamF1() / 100f;
	            	bombDmgDecrease  += state.getParamF2() / 100f;
	            	break;
	
	            case 12:
	            	farmBonus += state.getParamF1() / 100f;
	                break;
	
	            case 13:
	            	prestigeBonus += state.getParamF1() / 100f;
	                break;
	                
	            case 14:
	            	// Example: a parameter of 2 yields 0.5.
	            	heroCooldownScale = 1f/state.getParamF1();
	            	break;
	
	            case 15:
	            	statCapBonus = state.getParamF1() / 100f;
	                statCapDecrease = state.getParamF2() / 100f;
	                break;
	            }
	        }
	        
	        // Example: a second parameter of 20 gives statCapDecrease 0.2, so the delay becomes
	        // 0.5 * 0.8 = 0.4. The delay is set only in this branch, so in the foreign land the
	        // handler keeps whatever delay it already had.
	        ServiceLocator.getInjector().getInstance(GameController.class).container.getSystem(InputHandler.class).setLongPressDelay(0.5f*(1 - statCapDecrease));
    	} else {
    		// in epic mode only artifact type 15 applies
           	HeroInfo state = profile.artifacts.get(15);
           	// The entry for 15 is dereferenced directly, so the artifacts table is expected to
           	// contain it. All other fields stay 0 on this path.
           	if (state.level > 0) {
               	statCapBonus = state.getParamF1() / 100f;
                   statCapDecrease = state.getParamF2() / 100f;
           	}
    	}
    }

    @Override
    public String toString() {
        return "ArtifactStateResolver [moneyBonus=" + moneyBonus + ", monsterDmgDecrease=" + monsterDmgDecrease
                + ", monsterHpDecrease=" + monsterHpDecrease + ", energyBonusPerSec=" + energyBonusPerSec
                + ", energyBonusHeroAttack=" + energyBonusHeroAttack + ", farmBonus=" + farmBonus
                + ", bombProbAdded=" + bombProbAdded + ", heroDmgAdded=" + heroDmgAdded
                + ", heroHpAdded=" + heroHpAdded + ", heroCriChanceAdded=" + heroCriChanceAdded
                + ", heroCriDmgAdded=" + heroCriDmgAdded + ", petDmgAdded=" + petDmgAdded + ", petHpAdded="
                + petHpAdded + ", petCriChanceAdded=" + petCriChanceAdded + ", petCriDmgAdded="
                + petCriDmgAdded + ", heroLevelupMoneyDecrease=" + heroLevelupMoneyDecrease
                + ", petLevelupMoneyDecrease=" + petLevelupMoneyDecrease + ", eggInbucationDecrease="
                + eggInbucationDecrease + ", prestigeBonus=" + prestigeBonus + "]";
    }
}
