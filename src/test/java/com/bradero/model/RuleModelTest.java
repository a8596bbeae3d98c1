/*
 * Checks the rule model's round trips and calculations under Robolectric: an umbrella quick rule
 * saved twice through the data store and read back from the database, TriggerTime's private
 * next-time calculation called by reflection for each repeat type, the joining of action speech
 * into one message with its parcel round trip, and an action's parcel round trip. Two helpers
 * support these: one builds epoch millis from calendar fields, the other writes a Parcelable,
 * rewinds the parcel and recreates the value through its Creator.
 */
package com.bradero.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradero.main.App;
import com.bradero.model.actions.ActionCustomMessage;
import com.bradero.model.actions.ActionFixedMessage;
import com.bradero.model.alert.AlertOption;
import com.bradero.model.conditions.ConditionWeather;
import com.bradero.model.quick.RuleQuickUmbrella;
import com.bradero.model.triggers.RepeatType;
import com.bradero.model.triggers.TriggerTime;
import com.bradero.model.triggers.WeekDaySet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

/** The rule model: the rule store, parcels, time trigger schedules, joined speech. */
@RunWith(RobolectricTestRunner.class)
public class RuleModelTest {

    /**
     * Epoch millis for a local date and hour; months are zero-based as in Calendar, so at(2027, 0,
     * 31, 10) is 31 January 2027, 10:00.
     */
    private static long at(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current seconds and milliseconds, which set() does not touch, so equal
        // arguments always give equal millis.
        c.clear();
        c.set(year, month, day, hour, 0);
        return c.getTimeInMillis();
    }

    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinds to the start; without it createFromParcel would read from the end of the written
        // data.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void savedUmbrellaRuleReadsBackWhole() {
        // The first configured quick rule is taken to be the umbrella rule; the cast fails if it
        // is not.
        RuleQuickUmbrella rule = (RuleQuickUmbrella) App.getAppConfig().getRules().get(0).createRule();
        TriggerTime trigger = new TriggerTime("Morning");
        // An hour ahead, so the start is still in the future when the next time is computed.
        trigger.setStartTime(System.currentTimeMillis() + 3600000L);
        // Repeats every second week on the days in the bit mask, which is read back below through
        // getBits().
        trigger.setRepeat(RepeatType.EVERY_WEEK, 2, new WeekDaySet(0x2A));
        rule.setTrigger(trigger);
        rule.setName("Umbrella");
        // The first save gives the rule its id, which the second save reuses.
        App.getDataStore().saveRule(rule, App.getDataStoreSession());
        ConditionWeather weather = new ConditionWeather();
        weather.setChanceOfRain(40);
        weather.setShowNotification(true);
        rule.setCondition(weather);
        App.getDataStore().saveRule(rule, App.getDataStoreSession()); // replaces the saved rule

        // Read back through the database rather than the data store, so both paths must agree on
        // the stored form.
        Rule read = App.getDatabase().getRule(rule.getId());
        // The exact class is checked: the rule must come back as the umbrella subclass, not a
        // plain Rule.
        assertSame(RuleQuickUmbrella.class, read.getClass());
        assertEquals("Umbrella", read.getName());
        assertEquals(rule.getCreationDate(), read.getCreationDate());
        assertEquals(1, read.getTriggers().size());
        TriggerTime readTrigger = (TriggerTime) read.getTimeTrigger();
        assertEquals("Morning", readTrigger.getTitle());
        assertEquals(trigger.getStartTime(), readTrigger.getStartTime());
        // Repeat type, count and day bits are joined into one string so a single assertion covers
        // all three.
        assertEquals(RepeatType.EVERY_WEEK + "2" + 0x2A,
                readTrigger.getRepeatType() + "" + readTrigger.getNumRepeat() + readTrigger.getDays().getBits());
        // The next time is derived from the fields above, so a match shows they read back
        // unchanged.
        assertEquals(trigger.getNextTime(), readTrigger.getNextTime());
        assertEquals(1, read.getConditions().size());
        ConditionWeather readWeather = (ConditionWeather) read.getConditions().get(0);
        assertEquals("40true", readWeather.getChanceOfRain() + "" + readWeather.isShowNotification());
        // The umbrella rule brings two actions; each must keep its type, order, enabled flag and
        // owning rule id.
        assertEquals(2, read.getActions().size());
        for (int i = 0; i < 2; i++) {
            Action action = rule.getActions().get(i), readAction = read.getActions().get(i);
            assertEquals(action.getType(), readAction.getType());
            assertEquals(action.getSortOrder(), readAction.getSortOrder());
            assertEquals(action.isEnabled(), readAction.isEnabled());
            assertEquals(Long.valueOf(rule.getId()), readAction.getRuleId());
        }
        // The first action read back is a fixed message with the rain message key.
        assertEquals("high_chance_of_rain", ((ActionFixedMessage) read.getActions().get(0)).getMessageKey());
    }

    @Test
    public void nextTimePerRepeatType() throws Exception {
        // nextAfter is private, so it is reached by reflection; the boxed result is compared with
        // a Long, or with null when no later time is expected.
        Method next = TriggerTime.class.getDeclaredMethod("nextAfter", long.class);
        next.setAccessible(true);
        long now = at(2027, Calendar.JANUARY, 31, 10); // a Sunday
        // Starts with no days and sets Monday and Friday.
        WeekDaySet monFri = new WeekDaySet(0);
        monFri.setDay(Calendar.MONDAY, true);
        monFri.setDay(Calendar.FRIDAY, true);
        // Now is 10:00 on Sunday 31 Jan 2027. Worked: every 3 days from 21 Jan 9:00 gives 24, 27
        // and 30 Jan, all past, so 2 Feb; every 2 months from 31 May 2026 reaches 31 Jan 2027 at
        // 9:00, an hour gone, so 31 Mar; every 2 years from 2023 likewise skips 2027 for 2029;
        // weekly from Wednesday 3 Feb waits for Friday 5 Feb, its first chosen day.
        Object[][] cases = {
                // repeat, every n, days, start, expected next
                {RepeatType.NO_REPETITION, 1, monFri, at(2027, 0, 31, 9), null},
                {RepeatType.NO_REPETITION, 1, monFri, at(2027, 0, 31, 11), at(2027, 0, 31, 11)},
                {RepeatType.EVERY_DAY, 1, monFri, at(2027, 0, 21, 11), at(2027, 0, 31, 11)},
                {RepeatType.EVERY_DAY, 3, monFri, at(2027, 0, 21, 9), at(2027, 1, 2, 9)},
                {RepeatType.EVERY_WEEK, 1, monFri, at(2027, 0, 13, 9), at(2027, 1, 1, 9)},
                {RepeatType.EVERY_WEEK, 2, monFri, at(2027, 0, 13, 9), at(2027, 1, 8, 9)},
                {RepeatType.EVERY_WEEK, 1, monFri, at(2027, 1, 3, 9), at(2027, 1, 5, 9)},
                {RepeatType.EVERY_MONTH, 2, monFri, at(2026, 4, 31, 9), at(2027, 2, 31, 9)},
                {RepeatType.EVERY_YEAR, 2, monFri, at(2023, 0, 31, 9), at(2029, 0, 31, 9)},
        };
        // Every second week from Wednesday 13 Jan leaves the week of 1 Feb out, so that case lands
        // on Monday 8 Feb.
        for (Object[] c : cases) {
            TriggerTime trigger = new TriggerTime();
            trigger.setStartTime((Long) c[3]);
            trigger.setRepeat((RepeatType) c[0], (Integer) c[1], (WeekDaySet) c[2]);
            // The row's Arrays.toString labels a failure; null means the trigger is not due again,
            // as for a single run whose start has passed.
            assertEquals(Arrays.toString(c), c[4], next.invoke(trigger, now));
        }
    }

    /** Speech parts join per run of one language, keeping the lowest priority; then it parcels whole. */
    @Test
    public void messageJoinsSpeechByLanguageAndParcels() {
        // Three actions given out of order; the spoken text shows they are joined by sort order
        // 10, 20, 30.
        ActionCustomMessage first = new ActionCustomMessage(), second = new ActionCustomMessage(),
                third = new ActionCustomMessage();
        first.addTextToSpeak(new TtsTextToSpeak("Rain", Locale.ENGLISH, 0.5f));
        first.addTextToSpeak(new TtsTextToSpeak("today", Locale.ENGLISH, 0.8f));
        second.addTextToSpeak(new TtsTextToSpeak("Pluie", Locale.FRENCH, 1));
        // The double space and the web address disappear from the spoken form below.
        third.setText("Take  it www.example.com");
        third.setSortOrder(30);
        second.setSortOrder(20);
        first.setSortOrder(10);
        MessageToTalk message = new MessageToTalk(Arrays.<Action>asList(third, second, first),
                EnumSet.of(AlertOption.ALERT_OPTION_SPEAK));
        final MessageToTalk[] ready = new MessageToTalk[1];
        // queueMessage receives the message once its text is ready.
        message.attachCallback(new MessageCallback() {
            public void queueMessage(MessageToTalk m) {
                ready[0] = m;
            }
        });

        // The callback has already run here, so these actions finish without waiting.
        assertSame(message, ready[0]);
        // "Rain" and "today" are both English and join into one part at priority 0.5, the lower of
        // 0.5 and 0.8; every part ends with a space.
        assertEquals("Rain today Pluie Take it ", message.getSpokenText());
        assertEquals("[Rain today , Pluie , Take it ]", message.getTtsParts().toString());
        String parts = "";
        for (TtsTextToSpeak part : message.getTtsParts()) {
            parts += part.getTextLocale().getLanguage() + part.getPriority() + " ";
        }
        // The part from plain text takes the app's current locale and priority 1.0.
        assertEquals("en0.5 fr1.0 " + App.getCurrentLocale().getLanguage() + "1.0 ", parts);

        // Copies the message through MessageToTalk.CREATOR; uuid, text and parts must survive.
        MessageToTalk copy = roundTrip(message, MessageToTalk.CREATOR);
        assertEquals(message.getUuid(), copy.getUuid());
        assertEquals(message.getSpokenText(), copy.getSpokenText());
        assertEquals(message.getTtsParts().toString(), copy.getTtsParts().toString());
        // The copy has four actions, one more than given: index 0 holds the whole spoken text and
        // wraps the three originals, and index 3 is the first action with its two English parts.
        assertEquals(4, copy.getActions().size());
        assertEquals(message.getSpokenText(), copy.getActions().get(0).getText());
        assertEquals(3, ((ActionCustomMessage) copy.getActions().get(0)).getActions().size());
        assertEquals("[Rain, today]", copy.getActions().get(3).getTextToSpeak().toString());
    }

    @Test
    public void actionParcelsWhole() {
        // Every field gets a non-default value, so a field lost in the parcel would show in the
        // copy.
        ActionFixedMessage action = new ActionFixedMessage();
        action.setMessageKey("high_chance_of_rain");
        action.setSortOrder(7);
        action.setEnabled(true);
        action.setRuleId(12L);
        action.addTextToSpeak(new TtsTextToSpeak("Rain", Locale.ENGLISH, 0.5f));

        // Cast to Action so the base CREATOR is used; it must still recreate the
        // ActionFixedMessage subclass, which the cast back checks.
        ActionFixedMessage copy = (ActionFixedMessage) roundTrip((Action) action, Action.CREATOR);
        assertEquals(action.getKey(), copy.getKey());
        assertEquals("high_chance_of_rain", copy.getMessageKey());
        assertEquals(7, copy.getSortOrder());
        assertEquals(true, copy.isEnabled());
        assertEquals(Long.valueOf(12), copy.getRuleId());
        // For the speech part only the locale is compared.
        assertEquals(Locale.ENGLISH, copy.getTextToSpeak().get(0).getLocale());
    }
}
