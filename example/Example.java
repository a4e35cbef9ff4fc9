// The README's example: does the host's part for a few library calls. It starts an embedded
// ActiveMQ broker, subscribes to a topic and publishes with MQ_Helper; then, against the database
// that scripts/start-db.sh started, calls PublicBO and SystemBO and prints what they answer.
import com.talsanex.activemq.MQ_Helper;
import com.talsanex.busibase.common.bo.PublicBO;
import com.talsanex.busibase.common.bo.SystemBO;

import java.util.HashMap;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;

public class Example {
	public static void main(String[] args) throws Exception {
		// The broker keeps nothing on disk and registers no JMX beans, so it exists only for this
		// run.
		BrokerService broker = new BrokerService();
		broker.setPersistent(false);
		broker.setUseJmx(false);
		// Port 0 lets the system choose a free port. The connect string reported for it is the URL
		// that both the subscriber and MQ_Helper use.
		String url = broker.addConnector("tcp://127.0.0.1:0").getPublishableConnectString();
		broker.start();
		Connection connection = new ActiveMQConnectionFactory(url).createConnection();
		connection.start();
		Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		// The subscriber is created before publishing because a non-durable topic subscriber
		// receives only messages sent while it exists.
		MessageConsumer subscriber = session.createConsumer(session.createTopic("hmd.alarm"));
		MQ_Helper.SendMQMessage_Topic(url, "鲁A12345 on the blacklist", "hmd.alarm");
		// receive waits at most 10 seconds; if nothing arrives it returns null and this line
		// throws.
		System.out.println("topic hmd.alarm: " + ((TextMessage) subscriber.receive(10000)).getText());
		connection.close();
		broker.stop();

		PublicBO publicBO = new PublicBO();
		HashMap<String, Object> plate = new HashMap<String, Object>();
		plate.put("hphm", "鲁A12345");
		plate.put("hplxid", "02");
		// Deleting the plate first lets the example run again without adding a second row for it.
		publicBO.delRowByWhereFromTable("hmd", "where hphm='鲁A12345'");
		publicBO.insertOrUpdateTable("hmd", plate, "add", null);
		System.out.println("hmd rows: " + publicBO.getTableNickByTableAndWheresql("hmd", "where hphm='鲁A12345'"));

		HashMap<String, Object> setting = new HashMap<String, Object>();
		setting.put("sys_key", "example.title");
		setting.put("sys_value", "黑名单管理");
		// The same delete-then-insert pattern, so getSysInfor reads back exactly the value set
		// here.
		publicBO.delRowByWhereFromTable("common_system", "where sys_key='example.title'");
		publicBO.insertOrUpdateTable("common_system", setting, "add", null);
		System.out.println("example.title: " + new SystemBO().getSysInfor("example.title"));
	}
}
