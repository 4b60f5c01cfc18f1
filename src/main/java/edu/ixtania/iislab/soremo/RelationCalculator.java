package edu.ixtania.iislab.soremo;

/**
 * Scores alignment between the sentences of A and B by cosine similarity. All state is rebuilt on
 * every set_textVectors call.
 */
public class RelationCalculator {
	
	/**
	 * The comparison is strict, so a similarity of exactly 0.7 is not a match.
	 */
	private double threshold = 0.7;

	private int alen;
	private int aMatch; //number of matched sentences
	private int blen;
	private int bMatch;
	private double[][] cos;
	private int[] aId;
	private int[] bId;
	private int[] aCnt;
	private int[] bCnt;
	private boolean flipped = false; // b is partially flipped or not
	private double aScore;
	private double bScore;
	private int Score;
	
	private int[] relation_score = new int[3]; //relation score of every type
	
	protected int get_score() {
		return Score;
	} //getter
	
	/**
	 * Returns the field itself, so a later set_textVectors call changes what the caller holds.
	 */
	protected int[] get_relation_score() {
		
		return relation_score;
	}
	
	protected int get_relation_score(int relation) {
		
		return relation_score[relation];
	}
	
	protected void set_textVectors(float[][] avec, float[][] bvec) {
		alen = avec.length;
		blen = bvec.length;

		
		cos = new double[alen][blen]; // 각 문장의 벡터 유사도 행렬 // size of alen*blen
		aId = new int[alen]; // 각 문장의 최대 유사 문장 idx
		bId = new int[blen]; // 각 문장의 최대 유사 문장 idx
		aCnt = new int[alen]; // 특정 문장의 매칭 횟수
		bCnt = new int[blen]; // 특정 문장의 매칭 횟수
		
		// aId array & bId array initialize
		for (int i=0; i<alen; i++) {
			aId[i] = -1;
		}
		for (int i=0; i<blen; i++) {
			bId[i] = -1;
		}

		// aId[i] is the B sentence most similar to A sentence i, and bId[j] is the reverse. Strict
		// > keeps the lowest index on ties.
		for (int i = 0; i < alen; i++) {
			for (int j = 0; j < blen; j++) {
				cos[i][j] = Util.cosim(avec[i], bvec[j]); // similarity
				if (aId[i] < 0 || cos[i][j] > cos[i][aId[i]]) {
					aId[i] = j;// i번째 문장에 대한 최대 유사 문장의 idx 저장
				}
				if (bId[j] < 0 || cos[i][j] > cos[bId[j]][j]) {
					bId[j] = i;// j번째 문장에 대한 최대 유사 문장의 idx 저장
				}
			}
		}
		// bCnt[j] counts the A sentences whose best match is j. aCnt mirrors this for B.
		for (int i = 0; i < alen; i++) {
			if (aId[i] > -1) { 
				bCnt[aId[i]]++; 
				// A를 기준으로 할 때 문장을 이루지 못한 B의 문장은 aId에 나타나지 않음
				// 즉, aId에 나타난 값이 B의 문장 중 A 문장과 가장 유사한 애들임
				// 위에서 저장한 가장 유사했던 idx를 읽어서
				// 그 문장에 대해 문장 A와 매치되었다! 라는 결과의 bCnt++를 해주고있음.
			}
		}
		
		for (int i = 0; i < blen; i++) {
			if (bId[i] > -1) { aCnt[bId[i]]++; }
		}
		aMatch = 0;
		bMatch = 0;
		for (int i = 0; i < alen; i++) { aMatch += aCnt[i] > 0 ? 1 : 0; }
		for (int i = 0; i < blen; i++) { bMatch += bCnt[i] > 0 ? 1 : 0; }

		aScore = avec_score(); // 매치된 sum of max sim (a기준)
		bScore = bvec_score(); // 매치된 sum of max sim (b기준)
		
		// flipped is true when A's best matches are not strictly increasing. For example, aId
		// {0,2,1} stops at idx 2.
		int idx = 1;
		while (idx < alen) {
			if (aId[idx] > aId[idx - 1]) {
				idx++; 
			}
			else {
				break;
			}
		} 
		flipped = (idx < alen);

		calculate_score();
	}
	
	protected void set_textVectors(float[][] avec, float[][] bvec, int relation) {
		alen = avec.length;
		blen = bvec.length;

		
		cos = new double[alen][blen]; // 각 문장의 벡터 유사도 행렬 // size of alen*blen
		aId = new int[alen]; // 각 문장의 최대 유사 문장 idx
		bId = new int[blen]; // 각 문장의 최대 유사 문장 idx
		aCnt = new int[alen]; // 특정 문장의 매칭 횟수
		bCnt = new int[blen]; // 특정 문장의 매칭 횟수
		
		// aId array & bId array initialize
		for (int i=0; i<alen; i++) {
			aId[i] = -1;
		}
		for (int i=0; i<blen; i++) {
			bId[i] = -1;
		}

		for (int i = 0; i < alen; i++) {
			for (int j = 0; j < blen; j++) {
				cos[i][j] = Util.cosim(avec[i], bvec[j]); // similarity
				if (aId[i] < 0 || cos[i][j] > cos[i][aId[i]]) {
					aId[i] = j;// i번째 문장에 대한 최대 유사 문장의 idx 저장
				}
				if (bId[j] < 0 || cos[i][j] > cos[bId[j]][j]) {
					bId[j] = i;// j번째 문장에 대한 최대 유사 문장의 idx 저장
				}
			}
		}
		for (int i = 0; i < alen; i++) {
			if (aId[i] > -1) { 
				bCnt[aId[i]]++; 
				// A를 기준으로 할 때 문장을 이루지 못한 B의 문장은 aId에 나타나지 않음
				// 즉, aId에 나타난 값이 B의 문장 중 A 문장과 가장 유사한 애들임
				// 위에서 저장한 가장 유사했던 idx를 읽어서
				// 그 문장에 대해 문장 A와 매치되었다! 라는 결과의 bCnt++를 해주고있음.
			}
		}
		
		for (int i = 0; i < blen; i++) {
			if (bId[i] > -1) { aCnt[bId[i]]++; }
		}
		aMatch = 0;
		bMatch = 0;
		for (int i = 0; i < alen; i++) { aMatch += aCnt[i] > 0 ? 1 : 0; }
		for (int i = 0; i < blen; i++) { bMatch += bCnt[i] > 0 ? 1 : 0; }

		aScore = avec_score(); // 매치된 sum of max sim (a기준)
		bScore = bvec_score(); // 매치된 sum of max sim (b기준)
		
		int idx = 1;
		while (idx < alen) {
			if (aId[idx] > aId[idx - 1]) {
				idx++; 
			}
			else {
				break;
			}
		} 
		flipped = (idx < alen);

		calculate_score(relation);
	}
	
	/**
	 * Ties go to the lower index. All-zero scores give 0 (Restatement), since mx starts at -1.
	 */
	protected int which_relation() {//가장 높은 score를 가진 relation 판별
		int ans=0;
		int mx = -1;
		for (int i=0; i<3;i++){
			if(mx < this.relation_score[i]){
				mx = this.relation_score[i];
				ans = i;
			}
		}
		return ans;
	}
	
	// 임계치 안넘은 cos은 무시하는 방식
	private void calculate_score () {	
		int a_matched_cnt = 0; //임계치를 넘는 문장 개수(a)
		double a_score = 0;
		for (int i=0; i<alen; i++){
			// bCnt[aId[i]] is at least 1 whenever aId[i] was set, because it was counted above, so
			// only the threshold decides.
			if (bCnt[aId[i]] > 0 && cos[i][aId[i]] > threshold ){//aId[i]는 max cos가 뽑힌 B의 문장에 대한 인덱스
				a_matched_cnt++;
				a_score += cos[i][aId[i]];
			}
		}
		int b_matched_cnt = 0; //임계치를 넘는 문장 개수(b)
		for (int i=0; i<blen; i++){
			if (aCnt[bId[i]] > 0 && cos[bId[i]][i] > threshold ){//bId[i]는 max cos가 뽑힌 A의 문장에 대한 인덱스
				b_matched_cnt++;
			}
		}
		
		//rule-based score reset
		for (int i=0; i<3; i++){
			this.relation_score[i] = 0;
		}
		
		boolean is_restatement = false;
		boolean is_curtailment = false;
		boolean is_extension = false;
		
		// Restatement needs every sentence on both sides above threshold. Curtailment and
		// extension can both hold, and restatement suppresses both.
		if (a_matched_cnt== this.alen && b_matched_cnt== this.blen){
			is_restatement = true;
			
		}
		
		if (a_matched_cnt<this.alen){
			is_curtailment = true;
		}
		
		if (b_matched_cnt<this.blen){
			is_extension = true;
		}
		
		// rule-based score
		if (is_restatement){
			// All three scores use A's mean matched similarity: 2.4 over 3 matches gives 80. With
			// no matches, 0.0/0 is NaN, and (int)NaN is 0.
			relation_score[0] = Math.min(100,(int)(a_score/a_matched_cnt*100));
		}
		if (!is_restatement && is_curtailment){
			relation_score[1] = Math.min(100,(int)(a_score/a_matched_cnt*100));
		}
		if (!is_restatement && is_extension){
			relation_score[2] = Math.min(100,(int)(a_score/a_matched_cnt*100));
		}
		
		//minus value to 0
		for (int i=0; i<3;i++){
			this.relation_score[i] = Math.max(0, this.relation_score[i]);
		}
		//overall score is the maximum relation score
		Score = 0;
		for (int score : this.relation_score){
			Score = Math.max(Score, score);
		}
	}
	
	//calculate score by only that relation type chosen
	private void calculate_score (int relation) {	
		// Same rules as the overload above, but only the requested slot can become nonzero.
		int a_matched_cnt = 0; //임계치를 넘는 문장 개수(a)
		double a_score = 0;
		for (int i=0; i<alen; i++){
			if (bCnt[aId[i]] > 0 && cos[i][aId[i]] > threshold ){//aId[i]는 max cos가 뽑힌 B의 문장에 대한 인덱스
				a_matched_cnt++;
				a_score += cos[i][aId[i]];
			}
		}
		int b_matched_cnt = 0; //임계치를 넘는 문장 개수(b)
		for (int i=0; i<blen; i++){
			if (aCnt[bId[i]] > 0 && cos[bId[i]][i] > threshold ){//bId[i]는 max cos가 뽑힌 A의 문장에 대한 인덱스
				b_matched_cnt++;
			}
		}
		
		//rule-based score reset
		for (int i=0; i<3; i++){
			this.relation_score[i] = 0;
		}
		
		boolean is_restatement = false;
		boolean is_curtailment = false;
		boolean is_extension = false;
		
		if (a_matched_cnt== this.alen && b_matched_cnt== this.blen){
			is_restatement = true;
			
		}
		
		if (a_matched_cnt<this.alen){
			is_curtailment = true;
		}
		
		if (b_matched_cnt<this.blen){
			is_extension = true;
		}
		
		// rule-based score
		if (relation == 0 && is_restatement)
			relation_score[0] = Math.min(100,(int)(a_score/a_matched_cnt*100));
		if (relation == 1 && !is_restatement && is_curtailment)
			relation_score[1] = Math.min(100,(int)(a_score/a_matched_cnt*100));
		if (relation == 2 && !is_restatement && is_extension)
			relation_score[2] = Math.min(100,(int)(a_score/a_matched_cnt*100));
		
		
		//minus value to 0
		for (int i=0; i<3;i++){
			this.relation_score[i] = Math.max(0, this.relation_score[i]);
		}
		//overall score is the maximum relation score
		Score = 0;
		for (int score : this.relation_score){
			Score = Math.max(Score, score);
		}
	}
	
	private double avec_score() {
		double score = 0.0;
		for (int i = 0; i < alen; i++) {
			if (bCnt[aId[i]] > 0) {//only count at which a & b corresponds
				score += cos[i][aId[i]];
			}
		}
		return score;
	}

	private double bvec_score() {
		double score = 0.0;
		for (int i = 0; i < blen; i++) {
			if (aCnt[bId[i]] > 0) {
				score += cos[bId[i]][i];
			}
		}

		return score;
	}
}
