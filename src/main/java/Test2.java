import java.io.File;

public class Test2 {
	public static void main(String[] args) {
		String file = args[0];
		System.out.println("====================="+new File(file).isFile());
	}
}
