/*
 * Builds a nonsense English phrase each time it is processed, taking one random word from each of
 * several fixed word lists in a set order, and then hands itself to the visitor. Subjects join the
 * names and the nouns; objects join the nouns and further words. The phrase is parceled but not
 * stored in the database, and the locale is fixed to English to match the word lists.
 */
package com.bradero.model.actions;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;

import co.juliansuarez.libwizardpager.wizard.model.ModelCallbacks;
import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.bradero.model.Action;
import com.bradero.model.ActionCallback;
import com.bradero.model.ActionType;
import com.bradero.utils.ListUtils;

import java.util.Locale;

public class ActionRandomPhrase extends Action {
	
	private final String[] names = {"Mary", "John", "Mark", "Sophie", "Rachel", "Monica", "Richard", "Joey", "John", "Mike"};
	private final String[] nouns = {"dog", "cat", "bird", "plane", "car", "bike", "bus"};
	/**
	 * Field initialisers run in the order they appear, so names and nouns must be declared above
	 * this line and the one that builds objects.
	 */
	private final String[] subjects = ListUtils.concat(names, nouns);
	private final String[] verbs = {"be", "win", "chase", "make", "run", "walk", "eat", "drink", "see", "look", "think", "search", "browse", "cook", "sleep", "wake up", "wash", "clean", "work"};
	private final String[] objects = ListUtils.concat(nouns, new String[] {"soup", "bee", "zoo", "stadium", "book", "water", "web", "Internet", "metro", "apple", "orange", "spy","house", "appartment", "city", "train"});
	private final String[] adjectives = {"silly", "great", "big", "small", "smelly", "old", "young", "dirty", "smart", "pretty", "funny", "blue", "red", "green"};
	/**
	 * The empty article lets an article slot add no word at all; process leaves it out without
	 * adding a space.
	 */
	private final String[] articles = {"", "the", "a", "one", "two", "many"};
	
	private String phrase;

	private ActionCallback visitor;
	
	public ActionRandomPhrase() {
		super(ActionType.RANDOM_PHRASE);
	}

	@Override
	public Page[] createPages(ModelCallbacks callbacks) {
		return null;
	}

	@Override
	public void loadFromWizard(co.juliansuarez.libwizardpager.wizard.model.WizardModel wizardItem) {
	}

	@Override
	protected void fromParcel(Parcel in) {
		phrase = in.readString();
	}

	@Override
	protected void toParcel(Parcel dest, int flags) {
		dest.writeString(phrase);
	}

	@Override
	public String getDetails() {
		return null;
	}

	@Override
	public void fillContentValues(ContentValues values) {
	}

	@Override
	public void loadFromCursor(Cursor c) {
	}

	@Override
	public String getText() {
		return phrase;
	}

    @Override
    public Locale getLocale() {
        return Locale.ENGLISH;
    }

	/**
	 * A new phrase is built before visiting: a random word from each list in turn, an empty article left out.
	 */
	@Override
	public void process(ActionCallback visitor) {
		this.visitor = visitor;
		StringBuilder text = new StringBuilder();
		// Seven slots in this order: article, adjective, subject, verb, article, adjective,
		// object. For example, picks "", "big", "dog", "chase", "the", "red", "car" give "big dog
		// chase the red car".
		for (String[] words : new String[][] {articles, adjectives, subjects, verbs, articles, adjectives, objects}) {
			String word = words[ListUtils.randomInRange(0, words.length - 1)];
			if (word.length() > 0) {
				// A space goes only between two words, so the phrase never starts with a space,
				// even when the first article is empty.
				text.append(text.length() > 0 ? " " : "").append(word);
			}
		}
		phrase = text.toString();
		
		// The new phrase is set before the visit, so the visitor reads this run's text through
		// getText.
		visitor.visit(this);
	}
}
