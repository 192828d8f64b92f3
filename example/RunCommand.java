import com.lormelia.entirex.ProExxClient;
import com.lormelia.entirex.ProExxCommand;
import com.lormelia.util.ProsplProperties;

/**
 * Runs one PAIS command on a broker and prints its trace.
 * Usage: java -cp target/classes example/RunCommand.java brokerID service "name=value, ..."
 */
public class RunCommand
{

/**
 * Runs the command
 * @param args broker ID, service name and parameters
 * @exception Exception if the broker ID is not valid
 */
public static void main(String[] args) throws Exception
{
	ProExxClient client = new ProExxClient(args[0]);
	ProsplProperties props = new ProsplProperties();
	props.addElements(args.length > 2 ? args[2] : "");

	ProExxCommand command = client.execute("Example", "PIE", args[1], props);

	System.out.println(command.getRequestLine());
	System.out.println(command.getResponseLine());
	System.out.println(command.getResponseProperties());
	System.out.println(new StringBuffer().append(command.getEndTime() - command.getStartTime()).append(" ms").toString());
}

}
