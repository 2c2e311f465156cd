public class ByteTest {
	public static void main(String[] args) {
		System.out.println(new Long(1030000000000004008L).intValue());
	}
}
