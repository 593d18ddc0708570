package brasaria.android.ranklist;

/**
 * A rank list answer: the answer's text on success, the answer's text (or null when the service does
 * not answer) on failure.
 */
public interface Brasaria_RankList_CallBack {
	void Brasaria_Success(String res);

	void Brasaria_Fail(String res);
}
