package com.zalrovel.common;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.zalrovel.game.cards.Suit;

/**
 * Small layout and formatting helpers shared by the screens: placing an actor inside another,
 * fitting a label to a width, time and date texts.
 */
public class LayoutUtils {

	/**
	 * Places child at the given Align position inside parent's bounds (in parent's coordinates);
	 * it does not add it.
	 */
	public static void align(Actor parent, Actor child, int align) {
		place(parent.getWidth(), parent.getHeight(), child, align);
	}

	public static void align(Stage stage, Actor child, int align) {
		place(stage.getWidth(), stage.getHeight(), child, align);
	}

	private static void place(float width, float height, Actor child, int align) {
		float x = Align.isLeft(align) ? 0 : Align.isRight(align) ? width : width / 2;
		float y = Align.isBottom(align) ? 0 : Align.isTop(align) ? height : height / 2;
		child.setPosition(x, y, align);
	}

	/**
	 * Shrinks the label's font scale until its text fits the width, then sizes the label to its
	 * text.
	 */
	public static void fitWidth(Label label, float width) {
		float prefWidth = label.getPrefWidth();
		if (prefWidth > width) {
			label.setFontScale(label.getFontScaleX() * width / prefWidth, label.getFontScaleY() * width / prefWidth);
		}
		label.setSize(label.getPrefWidth(), label.getPrefHeight());
	}

	/**
	 * mm:ss
	 */
	public static String formatTime(long seconds) {
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * HH:mm of the day.
	 */
	public static String formatTime(Date date) {
		return new SimpleDateFormat("HH:mm").format(date);
	}

	/**
	 * Style 2 gives the month title, any other style the date line.
	 */
	public static String formatDate(Date date, int style) {
		return new SimpleDateFormat(style == 2 ? "yyyy-MM" : "yyyy-MM-dd").format(date);
	}

	/**
	 * True when the date falls on another day than today.
	 */
	public static boolean isNewDay(Date date) {
		return !isSameDay(date, new Date());
	}

	public static boolean isSameDay(Date a, Date b) {
		Calendar ca = Calendar.getInstance();
		ca.setTime(a);
		Calendar cb = Calendar.getInstance();
		cb.setTime(b);
		return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Adds to parent, and returns, a group that fills it less the given margins.
	 */
	public static Group createInset(Group parent, float top, float right, float bottom, float left) {
		Group inset = new Group();
		inset.setBounds(left, bottom, parent.getWidth() - left - right, parent.getHeight() - top - bottom);
		parent.addActor(inset);
		return inset;
	}

	/**
	 * One of the language codes at random, e.g. the badge of a computer player.
	 */
	public static String iconFor(String[] codes) {
		return codes[MathUtils.random(codes.length - 1)];
	}

	/**
	 * The suits less the given one.
	 */
	public static Suit[] withoutSuit(Suit[] suits, Suit suit) {
		ArrayList<Suit> rest = new ArrayList<Suit>();
		for (Suit s : suits) {
			if (s != suit) rest.add(s);
		}
		return rest.toArray(new Suit[0]);
	}
}
