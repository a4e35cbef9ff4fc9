/*
 * Checks that MQ_Helper.SendMQMessage_Topic delivers text to a live topic subscriber on an
 * in-memory broker. It also checks that a send to an address with no broker returns without
 * throwing.
 */
package com.talsanex.activemq;

import static org.junit.Assert.*;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.junit.Test;

/** Publishing to a topic of an embedded ActiveMQ broker. */
public class MQ_HelperTest {

	@Test
	public void subscriberReceivesPublishedText() throws Exception {
		BrokerService broker = new BrokerService();
		broker.setPersistent(false);
		broker.setUseJmx(false);
		String url = broker.addConnector("tcp://127.0.0.1:0").getPublishableConnectString();
		broker.start();
		// The broker is stopped in finally, so a failed assertion doesn't leave it running for
		// later tests.
		try {
			Connection connection = new ActiveMQConnectionFactory(url).createConnection();
			connection.start();
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			// Subscribing before sending matters: a non-durable topic subscriber gets only
			// messages published after it exists.
			MessageConsumer subscriber = session.createConsumer(session.createTopic("alarm"));

			MQ_Helper.SendMQMessage_Topic(url, "鲁A12345 passed", "alarm");

			TextMessage message = (TextMessage) subscriber.receive(10000);
			assertEquals("鲁A12345 passed", message.getText());
			connection.close();
		} finally {
			broker.stop();
		}
	}

	/**
	 * Port 1 serves as an address where no broker listens; the test passes as long as the call
	 * returns normally.
	 */
	@Test
	public void unreachableBrokerDoesNotThrow() {
		MQ_Helper.SendMQMessage_Topic("tcp://127.0.0.1:1", "lost", "alarm");
	}
}
