package net.zaltetia.ly_fruitclearmm;

import com.wiyun.engine.particle.QuadParticleSystem;

/**
 * 爆炸类
 * Project Name: ly_fruitclearm_mm
 * File Name: ClearExplosion.java
 */

public class ClearExplosion extends QuadParticleSystem {

	/**
	 * numberOfParticles is handed straight to QuadParticleSystem.
	 */
	public ClearExplosion(int numberOfParticles) {
		super(numberOfParticles);
	}

}
