/*
 * Publishes one persistent text message to a named topic on the broker at the given URL, using the
 * ActiveMQ default user and password. SendMQMessage_Topic opens a new connection on every call and
 * sends through sendMessage inside a transacted session. It then commits and closes the connection
 * in the finally block. Errors are printed and not rethrown, so the method returns normally
 * whether or not the send worked.
 */
package com.talsanex.activemq;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.ActiveMQConnectionFactory;

public class MQ_Helper {
	
	
	public static void SendMQMessage_Topic(String Server,String content,String TopicName){
	
			Connection connection = null;
			ConnectionFactory connectionFactory = new ActiveMQConnectionFactory(
					ActiveMQConnection.DEFAULT_USER,
					ActiveMQConnection.DEFAULT_PASSWORD, Server);	         

			try {
				connection = connectionFactory.createConnection();
				connection.start();
				// The session is transacted, so the acknowledge mode is ignored and the message
				// reaches the topic only when commit runs below.
				Session session = connection.createSession(true,
						Session.AUTO_ACKNOWLEDGE);  
				Destination destination = session.createTopic(TopicName);  
	            MessageProducer messageproducer = session.createProducer(destination); 
	            messageproducer.setDeliveryMode(DeliveryMode.PERSISTENT);  
	            sendMessage(session, messageproducer, content); 	
	            session.commit();
			} catch (Exception e) {
				e.printStackTrace();

			}finally {   
	            try {   
	                if (null != connection)   
	                    connection.close();   
	            } catch (Throwable ignore) {   
	            }   
	        }
	}
	
	public static void sendMessage(Session session, MessageProducer producer,
			String content) throws Exception {

		        TextMessage message = session.createTextMessage(content);  
		    
		            producer.send(message);  

	}
	
}
