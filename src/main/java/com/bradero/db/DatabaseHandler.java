/*
 * Stores rules in a SQLite file as one row in the rules table plus any number of child rows in the
 * actions, triggers and conditions tables, linked by rule_id. saveRule writes a rule row and then
 * deletes and re-inserts all of that rule's child rows inside one transaction. queryRules reads
 * the matching rule rows first, then loads each rule's children in _id order, which is the order
 * they were inserted. Every reader goes through queryRules or readActions, which pick columns by
 * position, so column order in onCreate cannot change on its own.
 */
package com.bradero.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bradero.model.Action;
import com.bradero.model.ActionType;
import com.bradero.model.Condition;
import com.bradero.model.ConditionType;
import com.bradero.model.Rule;
import com.bradero.model.RuleType;
import com.bradero.model.alert.AlertOption;
import com.bradero.model.triggers.Trigger;
import com.bradero.model.triggers.TriggerType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The rule store: rules with their actions, triggers and conditions. The column order of the
 * child tables is the one the model's loadFromCursor methods read by position.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Five integer parameter columns shared by the actions, triggers and conditions tables; in
     * actions and conditions they sit at positions 3 to 7, right after CHILD.
     */
    private static final String PARAMS_INT = "param_int_1 INTEGER, param_int_2 INTEGER, param_int_3 INTEGER, "
            + "param_int_4 INTEGER, param_int_5 INTEGER, ";
    /**
     * Shared first three columns of every child table, so _id is at position 0, rule_id at 1 and
     * type at 2 in all three; the readers below rely on this.
     */
    private static final String CHILD = "_id INTEGER PRIMARY KEY AUTOINCREMENT, rule_id INTEGER NOT NULL, type INTEGER, ";

    public DatabaseHandler(Context context) {
        // Version 1 with an empty onUpgrade, so the schema is only ever built by onCreate on a
        // fresh file.
        super(context, "rules.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column positions are _id 0, type 1, name 2, enabled 3, creation_date 4, alert_options 5;
        // queryRules reads exactly these indexes.
        db.execSQL("CREATE TABLE rules (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, name TEXT, "
                + "enabled INTEGER, creation_date INTEGER, alert_options INTEGER)");
        // The action layout is CHILD 0-2, integers 3-7, strings 8-10, sort_order 11, enabled 12,
        // matching the indexes used in readActions.
        db.execSQL("CREATE TABLE actions (" + CHILD + PARAMS_INT
                + "param_str_1 TEXT, param_str_2 TEXT, param_str_3 TEXT, sort_order INTEGER, enabled INTEGER)");
        // Puts title right after CHILD at position 3, where queryRules reads it before handing the
        // cursor to the trigger.
        db.execSQL("CREATE TABLE triggers (" + CHILD + "title TEXT, start_time INTEGER, repeat_type TEXT, "
                + "num_repeat INTEGER, days_of_week INTEGER, " + PARAMS_INT
                + "param_real_1 REAL, param_real_2 REAL, param_real_3 REAL, param_str_1 TEXT, param_str_2 TEXT, param_str_3 TEXT)");
        db.execSQL("CREATE TABLE conditions (" + CHILD + PARAMS_INT
                + "param_real_1 REAL, param_real_2 REAL, param_str_1 TEXT, param_str_2 TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Inserts the rule, or replaces it when it has an id, with all its parts. Returns the id.
     */
    public long saveRule(Rule rule, SQLiteDatabase session) {
        // A caller-supplied database, such as App.getDataStoreSession, lets the save join work
        // already in progress; otherwise the helper's own writable database is used.
        SQLiteDatabase db = session != null ? session : getWritableDatabase();
        // The rule row and all its children succeed or fail together: an exception from
        // insertOrThrow skips setTransactionSuccessful, so endTransaction rolls everything back.
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            // Stored as the enum constant's name; queryRules turns it back with RuleType.valueOf,
            // so an existing constant cannot be renamed without breaking stored rows.
            values.put("type", rule.getType() == null ? null : rule.getType().name());
            values.put("name", rule.getName());
            values.put("enabled", rule.isEnabled() ? 1 : 0);
            values.put("creation_date", rule.getCreationDate().getTime());
            values.put("alert_options", AlertOption.toFlags(rule.getAlertOptions()));
            long id = rule.getId();
            // A new rule (NO_RULE_ID) is inserted. A rule with an id is updated, and when no row
            // has that id yet, for example id 7 after deletion, it is inserted with _id 7 so its
            // id is kept.
            if (id == Rule.NO_RULE_ID || db.update("rules", values, "_id = ?", args(id)) == 0) {
                if (id != Rule.NO_RULE_ID) {
                    values.put("_id", id);
                }
                id = db.insertOrThrow("rules", null, values);
                rule.setId(id);
            }
            // Children are replaced wholesale instead of matched, so removed actions, triggers or
            // conditions disappear and the rest get fresh _ids.
            deleteParts(db, id);
            for (Action action : rule.getActions()) {
                values = new ContentValues();
                action.fillContentValues(values);
                // Put after fillContentValues, so these columns win over any same-named keys the
                // action wrote.
                values.put("rule_id", id);
                values.put("type", action.getTypeId());
                values.put("sort_order", action.getSortOrder());
                values.put("enabled", action.isEnabled() ? 1 : 0);
                db.insertOrThrow("actions", null, values);
                // Only actions get the rule id back; triggers and conditions are stored but not
                // updated in memory.
                action.setRuleId(id);
            }
            for (Trigger trigger : rule.getTriggers()) {
                values = new ContentValues();
                trigger.saveToValues(values);
                values.put("rule_id", id);
                values.put("type", trigger.getType().getId());
                values.put("title", trigger.getTitle());
                db.insertOrThrow("triggers", null, values);
            }
            for (Condition condition : rule.getConditions()) {
                values = new ContentValues();
                condition.saveToValues(values);
                values.put("rule_id", id);
                values.put("type", condition.getConditionType().getId());
                db.insertOrThrow("conditions", null, values);
            }
            db.setTransactionSuccessful();
            return id;
        } finally {
            db.endTransaction();
        }
    }

    public void deleteRule(long id) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            deleteParts(db, id);
            // Child rows are removed first and in the same transaction, so no rows are left
            // pointing at a missing rule.
            db.delete("rules", "_id = ?", args(id));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static void deleteParts(SQLiteDatabase db, long ruleId) {
        // Table names come from this fixed list only, never from callers.
        for (String table : new String[]{"actions", "triggers", "conditions"}) {
            db.delete(table, "rule_id = ?", args(ruleId));
        }
    }

    /**
     * Turns each value into its String.valueOf text for selection arguments, e.g. args(5L, 2)
     * gives {"5", "2"}.
     */
    private static String[] args(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    /**
     * The rule with this id, or null.
     */
    public Rule getRule(long id) {
        // _id is the primary key, so the list has at most one rule.
        List<Rule> rules = queryRules("SELECT * FROM rules WHERE _id = ?", args(id));
        return rules.isEmpty() ? null : rules.get(0);
    }

    /**
     * All rules, newest first.
     */
    public List<Rule> getRules() {
        // Rules with the same creation_date are ordered by the higher _id first.
        return queryRules("SELECT * FROM rules ORDER BY creation_date DESC, _id DESC", null);
    }

    /**
     * The rules with a trigger of this type. For TIME that includes calendar events, which also
     * fire at a time.
     */
    public List<Rule> getRulesWithTrigger(TriggerType type) {
        // For any other type, the same id is bound twice, so the OR adds nothing.
        int other = type == TriggerType.TIME ? TriggerType.CALENDAR_EVENT.getId() : type.getId();
        // IN on a subquery returns a rule once even if it has several matching triggers.
        return queryRules("SELECT * FROM rules WHERE _id IN (SELECT rule_id FROM triggers WHERE type = ? OR type = ?)",
                args(type.getId(), other));
    }

    /**
     * The rules that have an action of this type.
     */
    public List<Rule> getRulesByType(ActionType type) {
        return queryRules("SELECT * FROM rules WHERE _id IN (SELECT rule_id FROM actions WHERE type = ?)",
                args(type.getTypeCode()));
    }

    /**
     * Up to limit enabled rules with a next time, soonest first.
     */
    public List<Rule> getScheduledRules(int limit) {
        List<Rule> rules = new ArrayList<Rule>();
        // Calendar-event rules come back from this query too, but only those whose getTimeTrigger
        // yields a next time survive the filter.
        for (Rule rule : getRulesWithTrigger(TriggerType.TIME)) {
            if (rule.isEnabled() && rule.getTimeTrigger() != null && rule.getTimeTrigger().getNextTime() != null) {
                rules.add(rule);
            }
        }
        // Ascending by the next time in milliseconds, so the soonest rule comes first.
        Collections.sort(rules, new Comparator<Rule>() {
            public int compare(Rule a, Rule b) {
                return Long.compare(a.getTimeTrigger().getNextTime().getMillis(), b.getTimeTrigger().getNextTime().getMillis());
            }
        });
        // A limit of 3 with 5 rules returns the first 3 as a subList view of the sorted list;
        // limit must not be negative.
        return rules.size() > limit ? rules.subList(0, limit) : rules;
    }

    public boolean hasRulesWithAction(ActionType type) {
        return exists("actions", type.getTypeCode());
    }

    public boolean hasRulesWithCondition(ConditionType type) {
        return exists("conditions", type.getId());
    }

    public boolean hasRulesWithTrigger(TriggerType type) {
        return exists("triggers", type.getId());
    }

    private boolean exists(String table, int type) {
        // LIMIT 1 stops at the first matching row, since only existence is needed.
        Cursor c = getReadableDatabase().rawQuery("SELECT 1 FROM " + table + " WHERE type = ? LIMIT 1", args(type));
        try {
            // moveToFirst is true exactly when the query found a row.
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /**
     * The stored action with this row id, or null.
     */
    public Action getAction(long id) {
        List<Action> actions = readActions("SELECT * FROM actions WHERE _id = ?", args(id));
        return actions.isEmpty() ? null : actions.get(0);
    }

    private List<Action> readActions(String sql, String[] selectionArgs) {
        List<Action> actions = new ArrayList<Action>();
        Cursor c = getReadableDatabase().rawQuery(sql, selectionArgs);
        try {
            while (c.moveToNext()) {
                // The action type code at position 2 picks the concrete Action class before any
                // fields are set.
                Action action = Action.createAction(ActionType.fromCode(c.getInt(2)));
                action.setRuleId(c.getLong(1));
                action.setSortOrder(c.getInt(11));
                action.setEnabled(c.getInt(12) == 1);
                // Called last, so the action reads its own parameter columns by position after the
                // shared fields are set.
                action.loadFromCursor(c);
                actions.add(action);
            }
        } finally {
            c.close();
        }
        return actions;
    }

    private List<Rule> queryRules(String sql, String[] selectionArgs) {
        List<Rule> rules = new ArrayList<Rule>();
        SQLiteDatabase db = getReadableDatabase();
        // The same database object is reused for the child queries below.
        Cursor c = db.rawQuery(sql, selectionArgs);
        try {
            while (c.moveToNext()) {
                // A NULL type column gives a plain Rule; otherwise the stored enum name picks the
                // rule subclass.
                Rule rule = c.isNull(1) ? new Rule(null) : RuleType.valueOf(c.getString(1)).createRule();
                rule.setId(c.getLong(0));
                rule.setName(c.getString(2));
                rule.setEnabled(c.getInt(3) == 1);
                rule.setCreationDate(new Date(c.getLong(4)));
                rule.setAlertOptions(AlertOption.fromFlags(c.getInt(5)));
                rules.add(rule);
            }
        } finally {
            c.close();
        }
        // Runs after the rule cursor is closed; each rule costs three more queries, so N rules
        // take 1 + 3N queries.
        for (Rule rule : rules) {
            String[] ruleIdArgs = args(rule.getId());
            rule.setActions(readActions("SELECT * FROM actions WHERE rule_id = ? ORDER BY _id", ruleIdArgs));
            List<Trigger> triggers = new ArrayList<Trigger>();
            c = db.rawQuery("SELECT * FROM triggers WHERE rule_id = ? ORDER BY _id", ruleIdArgs);
            try {
                while (c.moveToNext()) {
                    // The trigger type id at position 2 selects the Trigger subclass; the title at
                    // position 3 is set before loadFromCursor reads the rest.
                    Trigger trigger = Trigger.create(TriggerType.fromId(c.getInt(2)));
                    trigger.setTitle(c.getString(3));
                    trigger.loadFromCursor(c);
                    triggers.add(trigger);
                }
            } finally {
                c.close();
            }
            rule.setTriggers(triggers);
            List<Condition> conditions = new ArrayList<Condition>();
            c = db.rawQuery("SELECT * FROM conditions WHERE rule_id = ? ORDER BY _id", ruleIdArgs);
            try {
                while (c.moveToNext()) {
                    Condition condition = Condition.create(ConditionType.fromId(c.getInt(2)));
                    condition.loadFromCursor(c);
                    conditions.add(condition);
                }
            } finally {
                c.close();
            }
            rule.setConditions(conditions);
        }
        return rules;
    }
}
