/*
 * Alarm dismiss option that asks an arithmetic question with four answer buttons. Tapping a button
 * whose text matches the correct answer dismisses the alarm, and any other tap draws a new
 * question and new buttons. The snooze button calls the controller directly. onResume hides it,
 * and turns snoozing off in the controller, when the alarm has no snooze rule or cannot snooze.
 */
package com.bradero.ui.alarm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bradero.main.App;
import com.bradero.main.LayoutIds;
import com.bradero.main.ViewIds;
import com.bradero.utils.ListUtils;

public class MathPuzzleDismissSnoozeOption extends DismissSnoozeOption {

    /**
     * With a single entry, operatorIndex is always 0, so computeAnswer always takes the addition
     * branch.
     */
    private static String [] operators = new String [] { "+" };

    TextView questionView;
    Button snoozeButton;

    // First question operand
    int firstOperand = 0;

    // Second question operand
    int secondOperand = 0;

    // Answer buttons
    Button [] answerButtons = new Button [4];



    // Overridden methods
    // ------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate this fragment from custom view
        View view = inflater.inflate(LayoutIds.dismiss_option_math_puzzle, null);

        snoozeButton = (Button) view.findViewById(ViewIds.snooze_button);
        snoozeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // controller is inherited and must be set before the user can tap.
                controller.snooze();
            }
        });
        questionView = (TextView) view.findViewById(ViewIds.math_question);

        // Set answer buttons
        answerButtons[0] = (Button) view.findViewById(ViewIds.answer_1);
        answerButtons[1] = (Button) view.findViewById(ViewIds.answer_2);
        answerButtons[2] = (Button) view.findViewById(ViewIds.answer_3);
        answerButtons[3] = (Button) view.findViewById(ViewIds.answer_4);

        generateQuestion();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The rule lookup by the alarm's snooze rule id returning null counts the same as
        // canSnooze() being false. Both hide the button and turn snooze off in the controller.
        if (App.getDataManager().getRule(controller.getAlarm().getSnoozeRuleId().longValue()) == null || !controller.getAlarm().canSnooze()) {
            snoozeButton.setVisibility(View.GONE);
            controller.setSnoozeEnabled(false);
        }
    }



    // Internal methods
    // ----------------

    private void generateQuestion() {
        // Generate a new question
        firstOperand = ListUtils.randomInRange(50, 200);
        // Two operands from 50 to 200 give sums around 100 to 400. The wrong answers are drawn
        // from that same span, so their size gives nothing away.
        secondOperand = ListUtils.randomInRange(50, 200);
        int operatorIndex = ListUtils.randomInRange(0, operators.length - 1);



        // For example, operands 120 and 75 show "120 + 75 = ?" and the correct button reads "195".
        questionView.setText(firstOperand + " " + operators[operatorIndex] + " " + secondOperand + " = ?");

        // Generate a random correct answer button
        final int buttonIndex = ListUtils.randomInRange(0, 3);

        for (int index = 0; index < 4; index++) {

            if (index == buttonIndex) {
                // Generate correct answer
                answerButtons[index].setText(computeAnswer(firstOperand, secondOperand, operatorIndex));
            } else {
                // Wrong answers are independent draws, so two buttons can show the same number.
                answerButtons[index].setText(Integer.toString(ListUtils.randomInRange(100, 400)));
            }

            // Add click listener
            final int clickedIndex = index;

            // Each new question replaces the listener on every button. Old listeners, with their
            // captured buttonIndex, therefore stop applying.
            answerButtons[index].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A wrong answer can show the right value too, and tapping it counts as right.
                    if (answerButtons[clickedIndex].getText().toString().equals(answerButtons[buttonIndex].getText().toString())) {
                        // Correct answer
                        controller.dismiss();
                    } else {
                        // Incorrect answer, generate a new question
                        generateQuestion();
                    }
                }
            });

        }
    }

    // Given the operands and operator, computes the corresponding answer
    private String computeAnswer(int operand1, int operand2, int operator) {
        // Only index 0 occurs with the current operators array. Index 1 would subtract, and any
        // other index gives an empty answer.
        if (operator == 1) {
            return Integer.toString(operand1 - operand2);
        } else if (operator == 0) {
            return Integer.toString(operand1 + operand2);
        } else {
            return "";
        }
    }
}
