package com.zalrovel.common;

import static org.junit.Assert.*;

import java.util.Date;

import org.junit.Test;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.zalrovel.testing.GdxTestSupport;

public class LayoutUtilsTest {

	@Test
	public void alignPlacesTheChildInsideTheParent() {
		Group parent = new Group();
		parent.setSize(300, 200);
		Actor child = new Actor();
		child.setSize(100, 50);
		LayoutUtils.align(parent, child, Align.topRight);
		assertEquals(200, child.getX(), 0);
		assertEquals(150, child.getY(), 0);
		LayoutUtils.align(parent, child, Align.center);
		assertEquals(100, child.getX(), 0);
		assertEquals(75, child.getY(), 0);
		LayoutUtils.align(parent, child, Align.bottomLeft);
		assertEquals(0, child.getX(), 0);
		assertEquals(0, child.getY(), 0);
	}

	@Test
	public void fitWidthShrinksOnlyWhatIsTooWide() {
		GdxTestSupport.start();
		Label label = new Label("A rather long title", new Label.LabelStyle(Assets.getInstance().getFont(), Color.WHITE));
		float wide = label.getPrefWidth();
		LayoutUtils.fitWidth(label, wide / 2);
		assertEquals(wide / 2, label.getWidth(), 1);
		label.setFontScale(1);
		LayoutUtils.fitWidth(label, wide * 2);
		assertEquals(1, label.getFontScaleX(), 0);
	}

	@Test
	public void aNewDayIsAnotherCalendarDay() {
		assertFalse(LayoutUtils.isNewDay(new Date()));
		assertTrue(LayoutUtils.isNewDay(new Date(System.currentTimeMillis() - 24L * 3600 * 1000)));
	}
}
