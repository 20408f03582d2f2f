package com.fenrenix.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.fenrenix.push.service.pb.Msg;
import com.fenrenix.push.service.pb.Pb$Ack;
import com.fenrenix.push.service.pb.Pb$Msg;
import com.fenrenix.push.service.pb.Pb$Ping;
import com.fenrenix.push.util.PushUtils;
import com.pingan.cs.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import stubs.pushgateway.PushGateway;

public class PushWireTest extends AppTestCase {

    @Test
    public void framesRoundTripBetweenClientAndGateway() throws Exception {
        // Ping: length prefix, type byte 1, body decodes back.
        Pb$Ping ping = Pb$Ping.newBuilder().setTimestamp(1700000000123L).setSequence(7).build();
        byte[] framed = PushUtils.withLengthPrefix(PushUtils.encodeMessage(ping));
        int length = ByteBuffer.wrap(framed).getInt();
        assertEquals(framed.length - 4, length);
        assertEquals(1, framed[4]);
        Pb$Ping back = PushUtils.decodeMessage(Arrays.copyOfRange(framed, 4, framed.length), Pb$Ping.class);
        assertEquals(1700000000123L, back.getTimestamp());
        assertEquals(7, back.getSequence());

        // Msg written by the gateway's own encoder reaches the DTO with its UTF-8 attachment.
        String json = "{\"title\":\"通知\",\"content\":\"内容\"}";
        byte[] body = PushGateway.encodeMsg("id-1", 1, json.getBytes(StandardCharsets.UTF_8), 42L);
        byte[] frame = new byte[body.length + 1];
        System.arraycopy(body, 0, frame, 1, body.length);
        Msg msg = PushUtils.convertMsg(PushUtils.decodeMessage(frame, Pb$Msg.class));
        assertEquals("id-1", msg.id);
        assertEquals(1, msg.type);
        assertEquals(42L, msg.createTime);
        assertEquals(json, msg.data);

        // Ack: type byte 2, field 1 read by the gateway.
        byte[] ack = PushUtils.encodeMessage(Pb$Ack.newBuilder().setId("id-1").build());
        assertEquals(2, ack[0]);
        Map<Integer, Object> fields = PushGateway.decode(Arrays.copyOfRange(ack, 1, ack.length));
        assertArrayEquals("id-1".getBytes(StandardCharsets.UTF_8), (byte[]) fields.get(1));

        // A Msg without its required fields, or a cut body, is dropped.
        assertNull(PushUtils.decodeMessage(new byte[]{0, 10, 2, 'i', 'd'}, Pb$Msg.class));
        assertNull(PushUtils.decodeMessage(Arrays.copyOfRange(frame, 0, frame.length - 3), Pb$Msg.class));
    }

    @Test
    public void reconnectBacksOff() {
        int[] expected = {1000, 1000, 10000, 20000, 30000, 60000, 100000, 100000};
        for (int retry = 0; retry < expected.length; retry++) {
            assertEquals(expected[retry], PushUtils.getReconnectDelay(retry, true));
        }
        assertEquals(20000, PushUtils.getReconnectDelay(1, false));
    }

    @Test
    public void quietHoursWithinOneHourCrossingMidnightCoverTheRestOfTheDay() {
        // h:50 to h:10 runs over midnight and leaves out only h:10 to h:50, two hours from now.
        int h = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24;
        assertTrue(PushUtils.isInNoDisturbPeriod(h, 50, h, 10));
    }

    @Test
    public void appIdMustBe24LowercaseHexDigits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        String original = meta.getString("MPUSH_APPID");
        try {
            for (String bad : new String[]{"5E8D0C1F2A3B4C5D6E7F8091", "5e8d0c1f2a3b4c5d6e7f809", "5e8d0c1f2a3b4c5d6e7f8091a"}) {
                meta.putString("MPUSH_APPID", bad);
                resetConfigCheck();
                assertTrue(bad, PushUtils.checkConfig(app).startsWith("APPID错误"));
            }
            meta.putString("MPUSH_APPID", "5e8d0c1f2a3b4c5d6e7f8091");
            resetConfigCheck();
            assertNull(PushUtils.checkConfig(app));
        } finally {
            meta.putString("MPUSH_APPID", original);
            resetConfigCheck();
        }
    }

    private static void resetConfigCheck() throws Exception {
        Field f = PushUtils.class.getDeclaredField("receiverEnabled");
        f.setAccessible(true);
        f.setBoolean(null, false);
    }
}
