/*
 * Plays one challenge round from the menu. A clearing swap scores and updates the label, and time
 * ends the round and stores its score as the best. The again button then resets everything, and
 * the exit button leaves the mode.
 */
package net.zaltetia.ly_fruitclearmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wiyun.engine.nodes.AtlasLabel;

import org.junit.Test;

public class ChallengeTest extends GameTest {
	@Test
	public void timedRoundStoresTheBestScoreThenAgainAndExit() {
		tap(button(R.drawable.btn_challenge));
		ChallengeMode challenge = (ChallengeMode) running();
		game = challenge;
		tap(160, 200);
		idle(500);
		FruitItem[] pair = findSwap(true, false);
		tapFruit(pair[0]);
		tapFruit(pair[1]);
		settle();
		AtlasLabel scoreLabel = field(challenge, "scoreLabel");
		assertTrue(challenge.thisScore > 0);
		assertEquals(challenge.thisScore + "", scoreLabel.getText());

		// 101 s outlasts the challenge's LEVEL_TIME of 1000, so the round is OVER and its score is
		// already stored.
		idle(101000);
		assertEquals(Param.Enum_GameStatus.OVER, challenge.gameStatus);
		int score = challenge.thisScore;
		assertEquals(score, store.GetBestScore());
		idle(1500);
		assertTrue(dialogTexts(challenge).contains(score + ""));

		tap(button(R.drawable.btn_change));
		assertEquals(Param.Enum_GameStatus.READY, challenge.gameStatus);
		assertEquals(0, challenge.thisScore);
		assertEquals("0", scoreLabel.getText());
		assertEquals(challenge.param.LEVEL_TIME, challenge.currentTime);
		assertTrue(dialogTexts(challenge).isEmpty());

		// No move is made in this round, so the stored best stays the first round's score.
		tap(160, 200);
		idle(101000);
		idle(1500);
		assertEquals(score, store.GetBestScore());
		assertTrue(dialogTexts(challenge).contains(score + ""));
		tap(button(R.drawable.btn_exit));
		assertTrue(!(running() instanceof ChallengeMode));
	}
}
