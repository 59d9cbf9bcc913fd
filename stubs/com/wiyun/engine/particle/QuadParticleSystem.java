/* Stand-in for the WiYun engine's particle system: a node; particles are a renderer's business. */
package com.wiyun.engine.particle;

import com.wiyun.engine.nodes.Node;

public class QuadParticleSystem extends Node {
	public QuadParticleSystem(int numberOfParticles) {
	}
}
