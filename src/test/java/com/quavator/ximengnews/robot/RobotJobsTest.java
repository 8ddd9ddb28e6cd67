/*
 * Checks the question-and-answer screen against a local server. A blank question must send no
 * request. A real question is posted to the answer URL, the reply is shown beneath it in the list,
 * and the input box is cleared.
 */
package com.quavator.ximengnews.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.quavator.ximengnews.AppRun;
import com.quavator.ximengnews.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RobotJobsTest {
    StandInServer server;
    AppRun run;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        run = new AppRun();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        run.end();
    }

    @Test
    public void aQuestionGetsTheServersAnswerUnderItAndAnEmptyOneSendsNothing() throws Exception {
        // The canned reply is a one-element array whose answer_str is the text expected under the
        // question.
        server.give(RobotActivity.ANSWER_URL, new JSONArray()
                .put(new JSONObject().put("question", "When is the fair?").put("answer_str", "Saturday at ten").put("answer_type", 1)));
        run.launch(null).startActivity(new Intent(run.app, RobotActivity.class));
        RobotActivity robot = (RobotActivity) run.follow();
        EditText question = robot.findViewById(R.id.robot_question_et);

        // Three spaces count as empty: after 300 ms the server must still have received nothing.
        question.setText("   ");
        robot.findViewById(R.id.robot_send_btn).performClick();
        run.pass(300);
        assertTrue(server.to(RobotActivity.ANSWER_URL).isEmpty());

        question.setText("When is the fair?");
        robot.findViewById(R.id.robot_send_btn).performClick();
        // Polls for up to 5 s because the answer is shown only once the server has replied.
        assertTrue(run.until(() -> AppRun.texts(robot.getWindow().getDecorView()).contains("Saturday at ten"), 5000));
        List<String> shown = AppRun.texts(robot.findViewById(R.id.robot_list));
        assertEquals(List.of("When is the fair?", "Saturday at ten"), shown);
        // The posted body is JSON whose question field holds exactly the typed text.
        assertEquals("When is the fair?", new JSONObject(server.to(RobotActivity.ANSWER_URL).get(0).body).getString("question"));
        assertEquals("", question.getText().toString());
    }
}
